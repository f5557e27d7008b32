/*
 * Re-runs updateSummaryText on the main thread when the summary refresh event arrives on another
 * thread.
 */
package com.pelmelix.boost.ui;

class SummaryRefresher implements Runnable {
    final BoostSummaryFragment fragment;

    SummaryRefresher(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateSummaryText();
    }
}
