/*
 * Click handler for the auto clean card on the summary: it logs an analytics event, then asks the
 * host's navigator, when attached, to open auto clean.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class AutoCleanClickListener implements View.OnClickListener {
    final BoostSummaryFragment fragment;

    AutoCleanClickListener(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.analytics.utils.logEvent("CSummaryAutoClean");
        if (fragment.summaryListener != null)
            fragment.summaryListener.openAutoClean();
    }
}
