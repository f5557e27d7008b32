/*
 * Inverts the checked state of the survey's healthToggle on every click of the view it is attached
 * to.
 */
package com.tallatra.activity;

import android.view.View;

class ToggleBoxDListener implements View.OnClickListener {
   final SurveyActivity activity;
   ToggleBoxDListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.healthToggle.setChecked(!this.activity.healthToggle.isChecked());
   }
}
