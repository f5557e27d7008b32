/*
 * Click handler for the boost summary's app recommendations entry: it logs the BSummaryAppRecs
 * event, then opens recommendations through the summary's navigator, but only when a navigator is
 * set.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class AppRecsClickListener
implements View.OnClickListener {
    final AutoBoostSummaryFragment summary;

    AppRecsClickListener(AutoBoostSummaryFragment boostSummaryFragment2) {
        this.summary = boostSummaryFragment2;
    }

    @Override
    public void onClick(View view) {
        this.summary.monitor.utils.logEvent("BSummaryAppRecs");
        if (this.summary.navigator != null) {
            this.summary.navigator.openAppRecommendations();
        }
    }
}
