/*
 * Privacy policy link on the login screen: it opens the fragment screen named "Privacy Policy"
 * from activity.activity with a slide-in transition; the login screen is not finished, so back
 * returns to it.
 */
package com.tallatra.activity;

import android.view.View;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PrivacyPolicyClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.startActivity(Intents.createFragmentIntent(
                activity.activity, "Privacy Policy"));
        activity.activity.overridePendingTransition(
                R.anim.right_slide_in,
                R.anim.flipout);
    }
}
