/*
 * Facebook button on the login screen: it logs "FBSignUp" when activity.useBanner is set,
 * otherwise "FBLogin", then calls loginWithFacebook in both cases.
 */
package com.tallatra.activity;

import android.view.View;

class FacebookLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    FacebookLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.useBanner) {
            activity.appController.analytics.logEvent("FBSignUp");
        } else {
            activity.appController.analytics.logEvent("FBLogin");
        }
        activity.loginWithFacebook();
    }
}
