/*
 * On the intro survey screen, the new-user button logs "NewUser", opens the survey screen built by
 * Intents.createSurveyIntent, plays a slide-in transition and then finishes the intro screen.
 */
package com.tallatra.activity;

import android.view.View;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class NewUserClickListener implements View.OnClickListener {
    final IntroSurveyActivity activity;

    NewUserClickListener(IntroSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.controller.analytics.logEvent("NewUser");
        activity.startActivity(Intents.createSurveyIntent(activity.context));
        activity.overridePendingTransition(R.anim.right_slide_in,
                R.anim.flipout);
        //we dont want to come back to this screen.
        activity.finish();
    }
}
