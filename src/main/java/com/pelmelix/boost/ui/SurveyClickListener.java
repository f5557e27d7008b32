/*
 * Click handler for the survey card: it logs an analytics event, then asks the host's navigator,
 * when attached, to open the survey.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class SurveyClickListener implements View.OnClickListener {
    final BoostSummaryFragment fragment;

    SurveyClickListener(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.analytics.utils.logEvent("CSummarySurvey");

        if (fragment.summaryListener != null)
            fragment.summaryListener.openSurvey();
    }
}
