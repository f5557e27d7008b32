/*
 * Flips the latinoNo toggle on each tap; when that leaves it on, latinoYes is cleared, and turning
 * it off leaves neither answer selected.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyLatinoNoToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyLatinoNoToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.latinoNoToggle.setChecked(!activity.latinoNoToggle
                .isChecked());
        if (activity.latinoNoToggle.isChecked()) {
            activity.latinoYesToggle.setChecked(false);
        }
    }
}
