/*
 * Logs which mode the tap came from, then opens the alarm info screen in a fragment host that has
 * no action bar.
 */
package com.tallatra.activity;

import android.view.View;

import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraAlarmController;
import com.pelmelix.truebooster.R;

class AlarmInfoListener implements View.OnClickListener {
   final AlarmActivity activity;
   AlarmInfoListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.isBooster) {
         this.activity.controller.analytics.logEvent("AutoBoostInfo");
      } else {
         this.activity.controller.analytics.logEvent("AutoCleanInfo");
      }
      // The mode goes through the shared controller's loaded field rather than through the intent,
      // which is built here with a null third argument.
      TallaTraAlarmController.getInstance().loaded = this.activity.isBooster;
      this.activity.startActivity(Intents.createFragmentNoActionBarIntent(this.activity.context, "Alarm Info", null));
      this.activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
      return;
   }
}
