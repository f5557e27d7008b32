/*
 * Click handler for the survey card: logs an event through the fragment's monitor, then opens the
 * survey if a navigator is attached.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class AutoBoostSurveyClickListener implements View.OnClickListener {
    final AutoBoostSummaryFragment fragment;

    AutoBoostSurveyClickListener(AutoBoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.monitor.utils.logEvent("BSummarySurvey");
        if (fragment.navigator != null) {
            fragment.navigator.openSurvey();
        }

    }
}
