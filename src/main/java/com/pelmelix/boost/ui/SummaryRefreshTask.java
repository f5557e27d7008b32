/*
 * Runnable posted to the main handler so that updateSummary, which writes to views, runs on the
 * main thread.
 */
package com.pelmelix.boost.ui;

class SummaryRefreshTask implements Runnable {
    final AutoBoostSummaryFragment fragment;

    SummaryRefreshTask(AutoBoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateSummary();
    }
}
