/*
 * Main-thread task that redraws the speed gauge at the fixed value 99, skipped once the fragment
 * is detached.
 */
package com.pelmelix.battery.ui;

class GaugeUpdateTask implements Runnable {

    final SpeedFragment fragment;

    GaugeUpdateTask(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.updateGauge(99);
        }
    }
}
