/*
 * Inverts the checked state of the survey's siblings toggle on every click of the view it is
 * attached to.
 */
package com.tallatra.activity;

import android.view.View;

class SiblingsToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   SiblingsToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.siblingsToggle.setChecked(!this.activity.siblingsToggle.isChecked());
   }
}
