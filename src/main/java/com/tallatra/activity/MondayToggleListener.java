/*
 * Flips Monday in the alarm's repeat days and restyles its label to match: white on a filled
 * circle when selected, dimmed on a transparent circle when not.
 */
package com.tallatra.activity;

import android.view.View;

import com.pelmelix.truebooster.R;

class MondayToggleListener implements View.OnClickListener {
   final AlarmActivity activity;
   MondayToggleListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The bottom bar is shown on every tap, before the day changes.
      this.activity.showBottomBar();
      this.activity.mondaySelected = !this.activity.mondaySelected;
      if (this.activity.mondaySelected) {
         this.activity.mondayText.setTextColor(this.activity.resources.getColor(R.color.white));
         this.activity.mondayText.setBackground(this.activity.resources.getDrawable(R.drawable.day_picker_circle));
      } else {
         this.activity.mondayText.setTextColor(this.activity.resources.getColor(R.color.disabled_text_color));
         this.activity.mondayText.setBackground(this.activity.resources.getDrawable(R.drawable.day_picker_circle_transparent));
      }
      // Runs after the flag flips, so clearRepeatIfNoDays judges the updated set of days.
      this.activity.clearRepeatIfNoDays();
      return;
   }
}
