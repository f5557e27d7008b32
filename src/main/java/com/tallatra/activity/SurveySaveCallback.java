/*
 * Runs after FacebookEmailCallback saves the user. On error it dismisses the progress dialog and
 * shows the message. On success in sign-in mode, with useBanner false, it dismisses the dialog and
 * either enters the app search screen when the user's survey is complete or goes back; in sign-up
 * mode it builds and saves the survey object and hands over to SurveyObjectSaveCallback.
 */
package com.tallatra.activity;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.truebooster.R;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class SurveySaveCallback implements SaveCallback {
    final FacebookEmailCallback userCallback;

    SurveySaveCallback(FacebookEmailCallback userCallback) {
        this.userCallback = userCallback;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            if (!userCallback.activity.useBanner) {
                TallaTraApplication.controller.dismissProgressDialog();
                if (userCallback.user
                        .getBoolean("surveyComplete")) {
                    TallaTraApplication.initialized = true;
                    M2AppInsight.setSubmitData(true);
                    userCallback.activity.activity
                            .startActivity(Intents.createFragmentIntent(
                                    userCallback.activity.activity,
                                    "App Search Engine"));
                    userCallback.activity.activity.
                            overridePendingTransition(R.anim.right_slide_in,
                                    R.anim.flipout);
                    userCallback.activity.finish();
                } else {
                    userCallback.activity.onBackPressed();
                }
            } else {
                // The progress dialog stays up on this path; SurveyObjectSaveCallback dismisses it
                // once the survey object save completes.
                ParseObject surveyObject = userCallback.activity
                        .buildSurveyObject();
                surveyObject.saveInBackground(
                        new SurveyObjectSaveCallback(this, surveyObject));
            }
        } else {
            TallaTraApplication.controller.dismissProgressDialog();
            userCallback.activity.showErrorDialog(e.getLocalizedMessage());
        }
    }
}
