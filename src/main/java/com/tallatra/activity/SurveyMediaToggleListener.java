/*
 * Flips the media toggle on each tap; it is independent of the other survey toggles, so nothing
 * else changes.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyMediaToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyMediaToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mediaToggle.setChecked(!activity.mediaToggle.isChecked());
    }
}
