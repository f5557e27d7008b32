/*
 * Inverts the checked state of the survey's parents toggle on every click of the view it is
 * attached to.
 */
package com.tallatra.activity;

import android.view.View;

class ParentsToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   ParentsToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.parentsToggle.setChecked(!this.activity.parentsToggle.isChecked());
   }
}
