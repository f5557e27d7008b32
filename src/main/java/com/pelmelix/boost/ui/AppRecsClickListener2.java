package com.pelmelix.boost.ui;

import android.view.View;

class AppRecsClickListener2 implements View.OnClickListener {
    final BoostSummaryFragment fragment;

    AppRecsClickListener2(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Logs first, then navigates only if the host implements SummaryNavigator.
        fragment.analytics.utils.logEvent("CSummaryAppRecs");

        if (fragment.summaryListener != null)
            fragment.summaryListener.openAppRecommendations();
    }
}
