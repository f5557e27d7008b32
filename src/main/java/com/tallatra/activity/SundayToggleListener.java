/*
 * Flips Sunday in the alarm's repeat days and restyles its label to match: white on a filled
 * circle when selected, dimmed on a transparent circle when not.
 */
package com.tallatra.activity;

import android.view.View;

import com.pelmelix.truebooster.R;

class SundayToggleListener implements View.OnClickListener {
   final AlarmActivity activity;
   SundayToggleListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The bottom bar is shown on every tap, before the day changes.
      this.activity.showBottomBar();
      this.activity.sundaySelected = !this.activity.sundaySelected;
      if (this.activity.sundaySelected) {
         this.activity.sundayText.setTextColor(this.activity.resources.getColor(R.color.white));
         this.activity.sundayText.setBackground(this.activity.resources.getDrawable(R.drawable.day_picker_circle));
      } else {
         this.activity.sundayText.setTextColor(this.activity.resources.getColor(R.color.disabled_text_color));
         this.activity.sundayText.setBackground(this.activity.resources.getDrawable(R.drawable.day_picker_circle_transparent));
      }
      // Runs after the flag flips, so clearRepeatIfNoDays judges the updated set of days.
      this.activity.clearRepeatIfNoDays();
      return;
   }
}
