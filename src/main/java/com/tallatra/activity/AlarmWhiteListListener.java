/*
 * Logs an event, then opens the White List screen in a fragment host that slides in from the
 * right.
 */
package com.tallatra.activity;

import android.view.View;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class AlarmWhiteListListener implements View.OnClickListener {
   final AlarmActivity activity;
   AlarmWhiteListListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Only the booster event name is logged here, and isBooster is not checked.
      this.activity.controller.analytics.logEvent("AutoBoostIgnoreList");
      this.activity.startActivity(Intents.createFragmentIntent(this.activity, "White List"));
      this.activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
      return;
   }
}
