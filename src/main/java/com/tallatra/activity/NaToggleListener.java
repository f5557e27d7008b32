/*
 * Inverts the checked state of the survey's n/a toggle on each click of the view it is attached
 * to.
 */
package com.tallatra.activity;

import android.view.View;

class NaToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   NaToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.naToggle.setChecked(!this.activity.naToggle.isChecked());
   }
}
