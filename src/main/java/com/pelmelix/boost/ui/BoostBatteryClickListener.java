/*
 * Click handler for the boost button: it logs an analytics event and starts a boost, which does
 * nothing when no apps are listed.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class BoostBatteryClickListener implements View.OnClickListener {

    final OptimizeDeviceFragment fragment;

    BoostBatteryClickListener(OptimizeDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.analytics.utils.logEvent("BoostButton");
        fragment.startBoost();
    }
}
