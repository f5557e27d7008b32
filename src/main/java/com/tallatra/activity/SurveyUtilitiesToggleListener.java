/*
 * Inverts the utilities toggle on each tap and changes no other survey answer.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyUtilitiesToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyUtilitiesToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.utilitiesToggle.setChecked(!activity.utilitiesToggle.isChecked());
    }
}
