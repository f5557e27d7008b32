/*
 * Completes sign-up after the survey object is saved: it dismisses the progress dialog, and on
 * error shows the message and stops. On success it adds the saved object to the current user's
 * survey relation, saves the user in the background, enables data submission, records the Parse
 * login on the app controller and opens the survey-done screen, finishing LoginActivity.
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

class SignUpSurveySaveCallback implements SaveCallback {
    final LoginSignUpCallback parentCallback;
    final ParseObject object;

    SignUpSurveySaveCallback(LoginSignUpCallback parentCallback,
                             ParseObject object) {
        this.parentCallback = parentCallback;
        this.object = object;
    }

    @Override
    public void done(ParseException e) {
        TallaTraApplication.controller.dismissProgressDialog();
        if (e != null) {
            parentCallback.activity.showErrorDialog(e.getLocalizedMessage());
            return;
        }
        // The object joins the user's relation only after its own save has succeeded.
        ParseUser user = ParseUser.getCurrentUser();
        user.getRelation("KantarSurveyOne").add(object);
        user.saveInBackground();
        M2AppInsight.setSubmitData(true);
        parentCallback.activity.appController.setLoginFromParse(
                parentCallback.activity, true);
        parentCallback.activity.startActivity(
                Intents.createSurveyDoneIntent(
                        parentCallback.activity.activity));
        parentCallback.activity.overridePendingTransition(
                R.anim.flipout, R.anim.right_slide_out);
        parentCallback.activity.finish();
    }
}
