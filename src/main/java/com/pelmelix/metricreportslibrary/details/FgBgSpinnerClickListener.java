package com.pelmelix.metricreportslibrary.details;

import android.view.View;

/**
 * Opens the spinner with the sorting options when its placeholder is clicked, once setup is complete
 */

class FgBgSpinnerClickListener implements View.OnClickListener {
    final TopResourceUsersFragment fragment;
    FgBgSpinnerClickListener(TopResourceUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks before initial setup completes are ignored, so the sort spinner stays closed.
        if (fragment.isSetupComplete()) {
            fragment.fgBgSpinner.performClick();
        }
    }
}
