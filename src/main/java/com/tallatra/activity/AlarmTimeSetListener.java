/*
 * Receives the time picked in AlarmTimePickerListener's dialog, shows it on the alarm screen and
 * logs it under the booster or cleaner event name.
 */
package com.tallatra.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener {
   final AlarmTimePickerListener owner;
   AlarmTimeSetListener(AlarmTimePickerListener listener) {
      super();
      this.owner = listener;
   }

   @Override
   public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
      this.owner.activity.showBottomBar();
      this.owner.activity.showTime(picker.getCurrentHour().intValue(), picker.getCurrentMinute().intValue());
      if (this.owner.activity.isBooster) {
         // Hour and minute are joined with no padding or separator, so 9:05 gives "95" and 14:30
         // gives "1430".
         this.owner.activity.controller.analytics.logEventWithParam("AutoBoostTime", "Time", String.valueOf(hourOfDay) + minute);
      } else {
         this.owner.activity.controller.analytics.logEventWithParam("AutoCleanTime", "Time", String.valueOf(hourOfDay) + minute);
      }
      return;
   }
}
