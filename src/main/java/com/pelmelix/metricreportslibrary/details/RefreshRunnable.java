/*
 * When run, redraws the fragment's details for whichever app the data manager currently holds as
 * selected.
 */
package com.pelmelix.metricreportslibrary.details;

class RefreshRunnable implements Runnable {
    final AppPerformanceFragment fragment;
    RefreshRunnable(AppPerformanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showAppDetails(this.fragment.dataManager.selectedApp);
    }
}
