/*
 * Last step of the Facebook sign-up flow, reached from SurveySaveCallback once it has started
 * saving the survey object. It dismisses the progress dialog and on failure shows the error and
 * stops; otherwise it adds the object to the current user's survey relation, saves the user in the
 * background, enables data submission and opens the survey-done screen, finishing LoginActivity.
 */
package com.tallatra.activity;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.truebooster.R;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

class SurveyObjectSaveCallback implements SaveCallback {
    final SurveySaveCallback parentCallback;
    final ParseObject object;

    SurveyObjectSaveCallback(SurveySaveCallback parentCallback, ParseObject object) {
        this.parentCallback = parentCallback;
        this.object = object;
    }

    @Override
    public void done(ParseException e) {
        TallaTraApplication.controller.dismissProgressDialog();
        if (e != null) {
            // LoginActivity is reached through the chain parentCallback, userCallback, activity.
            parentCallback.userCallback.activity.showErrorDialog(e.getLocalizedMessage());
            return;
        }
        ParseUser user = ParseUser.getCurrentUser();
        user.getRelation("KantarSurveyOne").add(object);
        user.saveInBackground();
        M2AppInsight.setSubmitData(true);
        parentCallback.userCallback.activity.startActivity(
                Intents.createSurveyDoneIntent(
                        parentCallback.userCallback.activity.activity));
        parentCallback.userCallback.activity.overridePendingTransition(
                R.anim.flipout, R.anim.right_slide_out);
        parentCallback.userCallback.activity.finish();
    }
}
