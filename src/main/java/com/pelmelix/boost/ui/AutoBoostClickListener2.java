package com.pelmelix.boost.ui;

import android.view.View;

class AutoBoostClickListener2 implements View.OnClickListener {
    final OptimizeDeviceFragment fragment;

    AutoBoostClickListener2(OptimizeDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Logs first, then calls onPageRefresh only if the host implements PageSelectListener.
        fragment.analytics.utils.logEvent("AutoBoost");
        if (fragment.autoBoostListener != null)
            fragment.autoBoostListener.onPageRefresh();
    }
}
