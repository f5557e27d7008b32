package com.tallatra.activity;

import android.view.View;

class ChoiceToggleListener3 implements View.OnClickListener {
   final SurveyActivity activity;
   ChoiceToggleListener3(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // A tap on this view inverts the grandchildren toggle's checked state.
      this.activity.grandchildrenToggle.setChecked(!this.activity.grandchildrenToggle.isChecked());
   }
}
