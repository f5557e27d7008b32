/*
 * Flips Saturday in the alarm's repeat days and restyles its label to match: white on a filled
 * circle when selected, dimmed on a transparent circle when not.
 */
package com.tallatra.activity;

import android.view.View;

import com.pelmelix.truebooster.R;

class SaturdayToggleListener implements View.OnClickListener {
   final AlarmActivity activity;
   SaturdayToggleListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The bottom bar is shown on every tap, before the day changes.
      this.activity.showBottomBar();
      this.activity.saturdaySelected = !this.activity.saturdaySelected;
      if (this.activity.saturdaySelected) {
         this.activity.saturdayText.setTextColor(this.activity.resources.getColor(R.color.white));
         this.activity.saturdayText.setBackground(this.activity.resources.getDrawable(R.drawable.day_picker_circle));
      } else {
         this.activity.saturdayText.setTextColor(this.activity.resources.getColor(R.color.disabled_text_color));
         this.activity.saturdayText.setBackground(this.activity.resources.getDrawable(R.drawable.day_picker_circle_transparent));
      }
      // Runs after the flag flips, so clearRepeatIfNoDays judges the updated set of days.
      this.activity.clearRepeatIfNoDays();
      return;
   }
}
