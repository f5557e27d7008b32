/*
 * Parse login callback: when the user is null it only dismisses the progress dialog; otherwise it
 * passes the user to activity.fetchFacebookProfile and leaves the dialog as it is.
 */
package com.tallatra.activity;

import com.tallatra.app.TallaTraApplication;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LoginCallback implements LogInCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        if (user == null) {
            TallaTraApplication.controller.dismissProgressDialog();
        } else {
            activity.fetchFacebookProfile(user);
        }
    }
}
