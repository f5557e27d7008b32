/*
 * Fades in only the opposite radiance image, mapping the animator's Integer from 0 to 100 onto an
 * alpha from 0.0 to 1.0.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;

class RadianceAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final AutoBoostSummaryFragment fragment;

    RadianceAlphaListener(AutoBoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
        int currentValue = (Integer) updatedAnimation.getAnimatedValue();

        // The float cast makes this a floating-point division, so 50 gives 0.5 rather than 0.
        float alpha = (float) currentValue / 100;
        fragment.radianceOpposite.setAlpha(alpha);
    }
}
