/*
 * Runnable that jumps the fragment's outer scroll view to its bottom; below API 11 the fragment
 * posts it with a delay.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class AutoBoostScrollToBottomTask implements Runnable {
    final AutoBoostSummaryFragment fragment;

    AutoBoostScrollToBottomTask(AutoBoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.outerScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
