/*
 * Flips the sports toggle on each tap; it has no paired toggle, so no other survey answer changes.
 */
package com.tallatra.activity;

import android.view.View;

class SurveySportsToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveySportsToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sportsToggle.setChecked(!activity.sportsToggle
                .isChecked());
    }
}
