/*
 * Click listener that routes a tap to LoginActivity.onBackPressed, the same method a system back
 * press reaches.
 */
package com.tallatra.activity;

import android.view.View;

class LoginBackPressListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackPressListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
