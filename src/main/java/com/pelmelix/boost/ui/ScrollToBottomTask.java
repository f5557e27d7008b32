/*
 * Delayed task for API levels below 11 that jumps the outer scroll view straight to its bottom
 * without animation.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class ScrollToBottomTask implements Runnable {

    final BoostSummaryFragment fragment;

    ScrollToBottomTask(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.outerScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
