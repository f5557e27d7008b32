package com.pelmelix.metricreportslibrary.details;

import android.view.View;

/**
 * Opens the time spinner when its placeholder is clicked, once setup is complete
 */

class TimeSpinnerClickListener implements View.OnClickListener {
    final TopResourceUsersFragment fragment;
    TimeSpinnerClickListener(TopResourceUsersFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Clicks before initial setup completes are ignored, so the time spinner stays closed.
        if (fragment.isSetupComplete()) {
            fragment.timeSpinner.performClick();
        }
    }
}
