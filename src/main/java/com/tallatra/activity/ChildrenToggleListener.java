/*
 * Inverts the checked state of the survey's children toggle on every click of the view it is
 * attached to.
 */
package com.tallatra.activity;

import android.view.View;

class ChildrenToggleListener implements View.OnClickListener {
   final SurveyActivity activity;
   ChildrenToggleListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.childrenToggle.setChecked(!this.activity.childrenToggle.isChecked());
   }
}
