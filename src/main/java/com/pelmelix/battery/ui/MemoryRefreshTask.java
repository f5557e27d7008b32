/*
 * Samples memory on the worker thread and reposts itself every 30 seconds until the worker queue
 * is cleared.
 */
package com.pelmelix.battery.ui;

class MemoryRefreshTask implements Runnable {

    final SpeedFragment fragment;

    MemoryRefreshTask(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateMemory();
        fragment.workerHandler.postDelayed(fragment.memoryTask, 30000);
    }
}
