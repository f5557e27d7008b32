/*
 * Worker-thread task that only passes a label refresh on to the main thread through updateLabels.
 */
package com.pelmelix.battery.ui;

class RefreshTask implements Runnable {

    final NetworkFragment fragment;

    RefreshTask(NetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateLabels();
    }
}
