/*
 * Inverts the checked state of the survey's non-relatives toggle on every click of the view it is
 * attached to.
 */
package com.tallatra.activity;

import android.view.View;

class NonRelativesToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   NonRelativesToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.nonRelativesToggle.setChecked(!this.activity.nonRelativesToggle.isChecked());
   }
}
