/*
 * Logs the SuperStarDone event and leaves the survey-done screen through the activity's normal
 * back handling.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyDoneBackListener implements View.OnClickListener {
   final SurveyDoneActivity activity;
   SurveyDoneBackListener(SurveyDoneActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.controller.analytics.logEvent("SuperStarDone");
      this.activity.onBackPressed();
      return;
   }
}
