/*
 * Inverts the tools toggle on each tap; like the other interest toggles it has no exclusive
 * partner.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyToolsToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyToolsToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toolsToggle.setChecked(!activity.toolsToggle
                .isChecked());
    }
}
