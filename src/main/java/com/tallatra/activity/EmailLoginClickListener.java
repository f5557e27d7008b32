/*
 * Email button on the login screen: it logs "EmailSignUp" when activity.useBanner is set,
 * otherwise "EmailLogin", and calls attemptLogin in both cases.
 */
package com.tallatra.activity;

import android.view.View;

class EmailLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    EmailLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.useBanner) {
            activity.appController.analytics.logEvent("EmailSignUp");
        } else {
            activity.appController.analytics.logEvent("EmailLogin");
        }
        activity.attemptLogin();
    }
}
