/*
 * Receives the Facebook Graph response fetched for a Parse user and carries the login on: it links
 * the current Parse user to this installation, stores the email on the user, sets the
 * surveyComplete flag on user and installation depending on activity.useBanner, and saves the user
 * with a SurveySaveCallback that continues the flow. Without a usable email, or on any exception,
 * it dismisses the progress dialog and shows an error.
 */
package com.tallatra.activity;

import com.tallatra.app.TallaTraApplication;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.json.JSONObject;

class FacebookEmailCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginActivity activity;
    final ParseUser user;

    FacebookEmailCallback(LoginActivity activity, ParseUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // getString throws when the object has no "email" key, and a null object throws as
            // well; both reach the catch below and get the same error as an empty email.
            String email = object.getString("email");
            if (email != null && !email.equalsIgnoreCase("")) {
                ParseInstallation installation = ParseInstallation
                        .getCurrentInstallation();
                installation.getRelation("userArray").add(
                        ParseUser.getCurrentUser());
                installation.saveInBackground();

                user.put("email",
                        email);
                if (activity.useBanner) {
                    user.put("surveyComplete", true);
                    ParseInstallation.getCurrentInstallation()
                            .put("surveyComplete", true);
                    ParseInstallation.getCurrentInstallation()
                            .saveInBackground();
                    activity.eventTracker.postNotification(100001);
                } else if (!user.getBoolean("surveyComplete")) {
                    user.put("surveyComplete", false);
                    ParseInstallation.getCurrentInstallation()
                            .put("surveyComplete", false);
                    ParseInstallation.getCurrentInstallation()
                            .saveInBackground();
                    activity.eventTracker.postNotification(100001);
                }
                user.saveInBackground(new SurveySaveCallback(this));
            } else {
                TallaTraApplication.controller.dismissProgressDialog();
                activity.showErrorDialog("Could not retrieve email address.");
            }
        } catch (Exception e) {
            TallaTraApplication.controller.dismissProgressDialog();
            activity.showErrorDialog("Could not retrieve email address.");
        }
    }
}
