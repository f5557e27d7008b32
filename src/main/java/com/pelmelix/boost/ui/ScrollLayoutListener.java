/*
 * One-shot global layout listener: after the outer scroll view's first layout it unregisters
 * itself, then animates scrolling from 0 to that view's bottom over one second, starting four
 * seconds later.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.ViewTreeObserver;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AutoBoostSummaryFragment fragment;

    ScrollLayoutListener(AutoBoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // The removal method was renamed at API 16. Removing the listener first stops later layout
        // passes from starting more scroll animations.
        if (Build.VERSION.SDK_INT < 16) {
            fragment.outerScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.outerScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // getBottom is read after layout, so it holds a measured value.
        ValueAnimator va = ValueAnimator.ofInt(0, fragment.outerScrollView.getBottom());
        va.setDuration(1000);
        va.addUpdateListener(new ScrollAnimationListener(this));
        va.setStartDelay(4000);
        va.start();
    }


}
