/*
 * Per-frame listener for the auto scroll: it moves the outer scroll view vertically to the
 * animated offset and keeps the horizontal position at 0.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;

class ScrollPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ScrollAnimationStarter starter;

    ScrollPositionUpdater(ScrollAnimationStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animValue = (int) animation.getAnimatedValue();
        starter.fragment.outerScrollView.scrollTo(0, animValue);
    }
}
