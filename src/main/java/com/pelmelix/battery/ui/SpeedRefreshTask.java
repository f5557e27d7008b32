/*
 * Triggers a gauge redraw and reposts itself on the worker thread every 10 seconds until the
 * worker queue is cleared.
 */
package com.pelmelix.battery.ui;

class SpeedRefreshTask implements Runnable {

    final SpeedFragment fragment;

    SpeedRefreshTask(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateSpeed();
        fragment.workerHandler.postDelayed(fragment.speedTask, 10000);
    }
}
