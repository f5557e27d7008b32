/*
 * Click handler for the app recommendations card: it logs an analytics event, then asks the host's
 * navigator, when attached, to open app recommendations.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class SummaryAppRecsClickListener implements View.OnClickListener {
    final BoostSummaryFragment fragment;

    SummaryAppRecsClickListener(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.analytics.utils.logEvent("CSummaryAppRecs");

        if (fragment.summaryListener != null)
            fragment.summaryListener.openAppRecommendations();
    }
}
