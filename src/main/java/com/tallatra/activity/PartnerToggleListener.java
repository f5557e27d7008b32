/*
 * Inverts the checked state of the survey's partner toggle on every click of the view it is
 * attached to.
 */
package com.tallatra.activity;

import android.view.View;

class PartnerToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   PartnerToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.partnerToggle.setChecked(!this.activity.partnerToggle.isChecked());
   }
}
