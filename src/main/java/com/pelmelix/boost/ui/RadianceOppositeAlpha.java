/*
 * Fade-in step for the counter-rotating radiance, mapping the animator's integer 0 to 100 to an
 * alpha of 0 to 1.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;

class RadianceOppositeAlpha implements ValueAnimator.AnimatorUpdateListener {

    final BoostSummaryFragment fragment;

    RadianceOppositeAlpha(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (int) animation.getAnimatedValue() / 100.0f;
        fragment.radianceOpposite.setAlpha(alpha);
    }
}
