package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;

/**
 * Writes the animated app count into the apps-boosted text on each frame.
 */
class CountAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostSummaryFragment2 fragment;

    CountAnimationListener(BoostSummaryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
        fragment.numAppsBoostedTv.setText(String.valueOf(updatedAnimation.getAnimatedValue()));

    }
}
