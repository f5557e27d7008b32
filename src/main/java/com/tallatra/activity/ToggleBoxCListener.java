/*
 * Inverts the checked state of the survey's gamesToggle on every click of the view it is attached
 * to.
 */
package com.tallatra.activity;

import android.view.View;

class ToggleBoxCListener implements View.OnClickListener {
   final SurveyActivity activity;
   ToggleBoxCListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.gamesToggle.setChecked(!this.activity.gamesToggle.isChecked());
   }
}
