/*
 * Inverts the checked state of the survey's in-law toggle on every click of the view it is
 * attached to.
 */
package com.tallatra.activity;

import android.view.View;

class InLawToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   InLawToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.inLawToggle.setChecked(!this.activity.inLawToggle.isChecked());
   }
}
