/*
 * On a tap, shows the alarm screen's bottom bar and logs the AutoCleanCache analytics event. It
 * changes no alarm setting itself.
 */
package com.tallatra.activity;

import android.view.View;

class AlarmCleanCacheListener implements View.OnClickListener {
   final AlarmActivity activity;
   AlarmCleanCacheListener(AlarmActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.showBottomBar();
      this.activity.controller.analytics.logEvent("AutoCleanCache");
      return;
   }
}
