/*
 * Drives the delayed auto-scroll: on each frame of the animator that ScrollLayoutListener starts,
 * it scrolls the outer scroll view vertically to the animated pixel offset, with x kept at 0.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;

class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final ScrollLayoutListener layoutListener;

    ScrollAnimationListener(ScrollLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator updatedAnimation) {

        int currentValue = (Integer) updatedAnimation.getAnimatedValue();
        layoutListener.fragment.outerScrollView.scrollTo(0, currentValue);



    }
}
