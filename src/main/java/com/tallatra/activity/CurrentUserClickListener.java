/*
 * On the intro survey screen, the existing-user button logs "CurrentUser", opens the login screen
 * built by Intents.createLoginIntent with false, plays a slide-in transition and then finishes the
 * intro screen.
 */
package com.tallatra.activity;

import android.view.View;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class CurrentUserClickListener implements View.OnClickListener {
    final IntroSurveyActivity activity;

    CurrentUserClickListener(IntroSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.controller.analytics.logEvent("CurrentUser");
        activity.startActivity(Intents.createLoginIntent(
                activity.context, false));
        activity.overridePendingTransition(R.anim.right_slide_in,
                R.anim.flipout);
        //we dont want to come back to this screen.
        activity.finish();
    }
}
