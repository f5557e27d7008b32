/*
 * Flips the spouse toggle on every tap, independent of the other survey toggles, leaving the rest
 * unchanged.
 */
package com.tallatra.activity;

import android.view.View;

class SurveySpouseToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveySpouseToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.spouseToggle.setChecked(!activity.spouseToggle
                .isChecked());
    }
}
