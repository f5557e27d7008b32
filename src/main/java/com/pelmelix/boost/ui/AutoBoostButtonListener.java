/*
 * Click handler for the auto boost button: it logs an analytics event, then asks the host
 * activity's page listener, if one was attached, to refresh.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class AutoBoostButtonListener implements View.OnClickListener {
    final OptimizeDeviceFragment fragment;

    AutoBoostButtonListener(OptimizeDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.analytics.utils.logEvent("AutoBoost");
        if (fragment.autoBoostListener != null)
            fragment.autoBoostListener.onPageRefresh();
    }
}
