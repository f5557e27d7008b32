/*
 * Runs once after the first layout of the outer scroll view, then starts a delayed one-second
 * scroll toward its bottom.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.ViewTreeObserver;

class ScrollAnimationStarter implements ViewTreeObserver.OnGlobalLayoutListener {
    final BoostSummaryFragment fragment;

    ScrollAnimationStarter(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first so later layouts don't restart the scroll; before Jelly Bean
        // only the older method name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fragment.outerScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.outerScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Layout is done by now, so getBottom is a real position; the 4000 ms delay counts from
        // layout, which follows startAnimations, so it outlasts the last fade-in ending at 2500 +
        // 1500 ms.
        ValueAnimator scroll = ValueAnimator.ofInt(0, fragment.outerScrollView.getBottom());
        scroll.setDuration(1000);
        scroll.addUpdateListener(new ScrollPositionUpdater(this));
        scroll.setStartDelay(4000);
        scroll.start();
    }
}
