/*
 * On a tap, shows the alarm screen's bottom bar and logs the AutoCleanUnusedAPKs event. It changes
 * no alarm setting itself.
 */
package com.tallatra.activity;

import android.view.View;

class AlarmCleanUnusedApksListener implements View.OnClickListener {
   final AlarmActivity activity;
   AlarmCleanUnusedApksListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.showBottomBar();
      this.activity.controller.analytics.logEvent("AutoCleanUnusedAPKs");
      return;
   }
}
