/*
 * Deletes the alarm being edited and closes the alarm screen, after logging a booster or cleaner
 * event that depends on isBooster.
 */
package com.tallatra.activity;

import android.view.View;

import com.tallatra.controller.TallaTraAlarmController;

class AlarmDeleteListener implements View.OnClickListener {
   final AlarmActivity activity;
   AlarmDeleteListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.isBooster) {
         this.activity.controller.analytics.logEvent("AutoBoostDelete");
      } else {
         this.activity.controller.analytics.logEvent("AutoCleanDelete");
      }
      // The alarm is removed through the shared controller instance, and the screen is then left
      // by the normal back path.
      TallaTraAlarmController.getInstance().removeAlarm(this.activity.currentAlarm);
      this.activity.onBackPressed();
      return;
   }
}
