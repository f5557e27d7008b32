/*
 * Logs the see-apps event and calls onDataReady on the host activity when it implements
 * DataReadyListener.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class SeeAppsListener implements View.OnClickListener {
    final BoostCompleteFragment fragment;
    SeeAppsListener(BoostCompleteFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.analytics.utils.logEventWithParam("RH_Boost", "Boost_Complete", "SeeAppsTurnOn");

        if (fragment.listener != null)
            fragment.listener.onDataReady();
    }
}
