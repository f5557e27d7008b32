/*
 * Timer callback that abandons a boost load: it clears the load, refresh and notify flags on the
 * shared state, archives processes, resets the battery estimator, then posts update 1012.
 */
package com.pelmelix.boost;

import java.util.TimerTask;

class ResetStateTask
extends TimerTask {
    final BoostManager fragment;

    ResetStateTask(BoostManager boostManager) {
        this.fragment = boostManager;
    }

    @Override
    public void run() {
        this.fragment.state.loadInProgress = false;
        this.fragment.state.refreshScheduled = false;
        this.fragment.state.notifyPending = false;
        this.fragment.archiveProcesses();
        this.fragment.batteryEstimator.reset();
        this.fragment.state.postUpdate(1012);
    }
}
