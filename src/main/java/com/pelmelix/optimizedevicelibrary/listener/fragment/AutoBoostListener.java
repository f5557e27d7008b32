package com.pelmelix.optimizedevicelibrary.listener.fragment;

import android.app.Activity;

/**
 * Host of the auto-boost screen: opens the white list the boosts leave alone.
 */
public interface AutoBoostListener {
    public void onWhiteListRequested(int whichWhiteList, Activity activity);
}
