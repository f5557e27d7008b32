/*
 * Watches focus on the alarm label field and logs a label event only when focus arrives, not when
 * it leaves.
 */
package com.tallatra.activity;

import android.view.View;

class AlarmFocusLabelListener implements View.OnFocusChangeListener {
   final AlarmActivity activity;
   AlarmFocusLabelListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         if (this.activity.isBooster) {
            this.activity.controller.analytics.logEvent("AutoBoostLabel");
         } else {
            this.activity.controller.analytics.logEvent("AutoCleanLabel");
         }
      }
      // Runs on both gaining and losing focus, unlike the logging above.
      this.activity.showBottomBar();
      return;
   }
}
