/*
 * Click handler for the watching-apps card: logs an event through the fragment's monitor, then
 * opens the watching apps screen if a navigator is attached.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class WatchingAppsClickListener implements View.OnClickListener {
    final AutoBoostSummaryFragment fragment;

    WatchingAppsClickListener(AutoBoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.monitor.utils.logEvent("BSummaryWatchingApps");
        if (fragment.navigator != null) {
            fragment.navigator.openWatchingApps();
        }

    }
}
