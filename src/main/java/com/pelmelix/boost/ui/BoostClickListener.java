/*
 * Click handler for the boost card on the summary: it logs an analytics event and asks the host's
 * navigator, when attached, to open boosting.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class BoostClickListener implements View.OnClickListener {
    final BoostSummaryFragment fragment;

    BoostClickListener(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.analytics.utils.logEvent("CSummaryBoost");
        if (fragment.summaryListener != null)
            fragment.summaryListener.openBoost();
    }
}
