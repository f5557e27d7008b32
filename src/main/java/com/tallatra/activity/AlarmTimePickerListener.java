/*
 * Opens a themed 12-hour time picker preset to the activity's hour and minute. The chosen time
 * comes back through AlarmTimeSetListener.
 */
package com.tallatra.activity;

import android.app.TimePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.pelmelix.truebooster.R;

class AlarmTimePickerListener implements View.OnClickListener {
   final AlarmActivity activity;
   AlarmTimePickerListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // false selects the 12-hour clock, and the ContextThemeWrapper applies the TimePickerDialog
      // style.
      TimePickerDialog dialog = new TimePickerDialog(new ContextThemeWrapper(this.activity.context, R.style.TimePickerDialog), new AlarmTimeSetListener(this), this.activity.hour, this.activity.minute, false);
      dialog.show();
      return;
   }
}
