/*
 * Timer callback that finishes a boost load: it clears the load and refresh flags on the shared
 * state, records a final snapshot, marks a notification pending, then posts updates 1003 and 1005.
 */
package com.pelmelix.boost;

import android.content.Context;

import java.util.TimerTask;

class DelayedUpdateTask
extends TimerTask {
    final BoostManager fragment;
    final Context context;

    DelayedUpdateTask(BoostManager boostManager, Context context) {
        this.fragment = boostManager;
        this.context = context;
    }

    @Override
    public void run() {
        this.fragment.state.loadInProgress = false;
        this.fragment.state.refreshScheduled = false;
        this.fragment.recordFinalSnapshot(this.context);
        // The snapshot is recorded before notifyPending is set and before the updates are posted.
        this.fragment.state.notifyPending = true;
        this.fragment.state.postUpdate(1003);
        this.fragment.state.postUpdate(1005);
    }
}
