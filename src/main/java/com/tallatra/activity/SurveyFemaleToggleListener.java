/*
 * Flips the female toggle on each tap; turning it on also clears the male toggle, and turning it
 * off leaves both off.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyFemaleToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyFemaleToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.femaleToggle.setChecked(!activity.femaleToggle
                .isChecked());
        if (activity.femaleToggle.isChecked()) {
            activity.maleToggle.setChecked(false);
        }
    }
}
