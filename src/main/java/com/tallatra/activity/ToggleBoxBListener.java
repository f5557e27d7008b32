/*
 * Inverts the checked state of the survey's socialToggle on every click of the view it is attached
 * to.
 */
package com.tallatra.activity;

import android.view.View;

class ToggleBoxBListener implements View.OnClickListener {
   final SurveyActivity activity;
   ToggleBoxBListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.socialToggle.setChecked(!this.activity.socialToggle.isChecked());
   }
}
