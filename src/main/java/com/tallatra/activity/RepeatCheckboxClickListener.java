/*
 * Toggles weekly repeat on the alarm screen, logs the mode's repeat event and refreshes which
 * repeat controls are visible.
 */
package com.tallatra.activity;

import android.view.View;

class RepeatCheckboxClickListener implements View.OnClickListener {
   final AlarmActivity activity;
   RepeatCheckboxClickListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.isBooster) {
         this.activity.controller.analytics.logEvent("AutoBoostRepeat");
      } else {
         this.activity.controller.analytics.logEvent("AutoCleanRepeat");
      }
      this.activity.showBottomBar();
      this.activity.repeatEnabled = !this.activity.repeatEnabled;
      // The visibility refresh runs after the flag flips, so it reflects the new repeat state.
      this.activity.updateRepeatVisibility();
      if (this.activity.repeatEnabled) {
         // Turning repeat on selects all days through selectAllDays. Turning it off leaves the day
         // flags untouched here.
         this.activity.selectAllDays();
      }
      return;
   }
}
