/*
 * Finishes an email login once Parse answers: it dismisses the progress dialog first, then on
 * success links the user to the current installation and routes by the user's surveyComplete flag,
 * either into the app search screen or back out of the login screen. On failure it shows the
 * exception's message.
 */
package com.tallatra.activity;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.truebooster.R;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

class LoginLogInCallback implements LogInCallback {
    final LoginActivity activity;

    LoginLogInCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        TallaTraApplication.controller.dismissProgressDialog();
        // In both branches the installation's flag is copied from the user and saved in the
        // background, and notification 100001 is posted; only the survey-complete path also marks
        // the app initialized, enables data submission, records the Parse login and leaves with a
        // transition.
        if (user != null) {
            ParseInstallation installation = ParseInstallation
                    .getCurrentInstallation();
            installation.getRelation("userArray").add(
                    ParseUser.getCurrentUser());
            installation.saveInBackground();

            if (user.getBoolean("surveyComplete")) {
                TallaTraApplication.initialized = true;
                ParseInstallation.getCurrentInstallation().put(
                        "surveyComplete",
                        true);
                ParseInstallation.getCurrentInstallation().saveInBackground();
                activity.eventTracker.postNotification(100001);
                M2AppInsight.setSubmitData(true);
                activity.appController.setLoginFromParse(activity, true);
                activity.activity.startActivity(
                        Intents.createFragmentIntent(activity.activity,
                                "App Search Engine"));
                activity.activity.overridePendingTransition(R.anim.right_slide_in,
                        R.anim.flipout);
                activity.finish();
            } else {
                ParseInstallation.getCurrentInstallation().put(
                        "surveyComplete", false);
                ParseInstallation.getCurrentInstallation().saveInBackground();
                activity.eventTracker.postNotification(100001);
                activity.onBackPressed();
            }
        } else {
            activity.showErrorDialog(e.getLocalizedMessage());
        }
    }
}
