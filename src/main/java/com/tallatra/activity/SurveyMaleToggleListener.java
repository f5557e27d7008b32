/*
 * Flips the male toggle on each tap and, when it becomes checked, unchecks the female toggle;
 * unchecking it touches nothing else.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyMaleToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyMaleToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.maleToggle.setChecked(!activity.maleToggle.isChecked());
        if (activity.maleToggle.isChecked()) {
            activity.femaleToggle.setChecked(false);
        }
    }
}
