/*
 * Inverts the checked state of the survey's relatives toggle on every click of the view it is
 * attached to.
 */
package com.tallatra.activity;

import android.view.View;

class RelativesToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   RelativesToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.relativesToggle.setChecked(!this.activity.relativesToggle.isChecked());
   }
}
