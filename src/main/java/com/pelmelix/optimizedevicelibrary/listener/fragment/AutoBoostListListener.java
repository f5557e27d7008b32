package com.pelmelix.optimizedevicelibrary.listener.fragment;

import android.app.Activity;

/**
 * Host of the auto-boost list: opens one auto-boost time (-1 for a new one).
 */
public interface AutoBoostListListener {
    public void onAutoBoostRequested(int timeID, Activity activity);
}
