/*
 * Inverts the checked state of the survey's grandchildren toggle on every click of the view it is
 * attached to.
 */
package com.tallatra.activity;

import android.view.View;

class GrandchildrenToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   GrandchildrenToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.grandchildrenToggle.setChecked(!this.activity.grandchildrenToggle.isChecked());
   }
}
