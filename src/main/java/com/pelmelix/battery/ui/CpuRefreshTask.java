/*
 * Samples CPU on the worker thread and reposts itself every 10 seconds until the worker queue is
 * cleared.
 */
package com.pelmelix.battery.ui;

class CpuRefreshTask implements Runnable {

    final SpeedFragment fragment;

    CpuRefreshTask(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateCpu();
        fragment.workerHandler.postDelayed(fragment.cpuTask, 10000);
    }
}
