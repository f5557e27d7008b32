/*
 * Update listener for the count animation: each frame writes the current Integer, from 0 up to the
 * app count, into the boosted-apps number.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;

class CountAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final AutoBoostSummaryFragment fragment;

    CountAnimationListener(AutoBoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
        fragment.numAppsBoostedTv.setText(String.valueOf(updatedAnimation.getAnimatedValue()));

    }
}
