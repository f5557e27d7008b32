/*
 * Hands a tap straight to AlarmActivity.saveAlarm, exactly as AddAlarmClickListener does.
 */
package com.tallatra.activity;

import android.view.View;

class SaveAlarmClickListener implements View.OnClickListener {
   final AlarmActivity activity;
   SaveAlarmClickListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.saveAlarm();
      return;
   }
}
