/*
 * Parse sign-up callback: on success it adds the new current user to the installation's
 * "userArray" relation, builds the survey object from LoginActivity and saves it with a
 * SignUpSurveySaveCallback, which finishes the flow. On failure it dismisses the progress dialog
 * and shows the error message.
 */
package com.tallatra.activity;

import com.tallatra.app.TallaTraApplication;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

class LoginSignUpCallback implements SignUpCallback {
    final LoginActivity activity;

    LoginSignUpCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {

            ParseInstallation installation = ParseInstallation
                    .getCurrentInstallation();
            installation.getRelation("userArray").add(
                    ParseUser.getCurrentUser());
            installation.saveInBackground();

            // The progress dialog stays up on this path; SignUpSurveySaveCallback dismisses it
            // when the save completes.
            ParseObject surveyObject = activity
                    .buildSurveyObject();
            surveyObject.saveInBackground(
                    new SignUpSurveySaveCallback(this, surveyObject));
        } else {
            TallaTraApplication.controller.dismissProgressDialog();
            activity.showErrorDialog(e.getLocalizedMessage());
       }
    }
}
