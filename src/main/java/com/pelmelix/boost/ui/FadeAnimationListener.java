/*
 * Maps the fade animator's Integer from 0 to 100 onto an alpha from 0.0 to 1.0 and applies it to
 * the radiance circle, the radiance image and the battery holder together.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;

class FadeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final AutoBoostSummaryFragment fragment;

    FadeAnimationListener(AutoBoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
        int currentValue = (Integer) updatedAnimation.getAnimatedValue();
        // Dividing by 100f keeps the result fractional; 37 becomes 0.37.
        float alpha = (float) currentValue / 100f;

        fragment.radianceCircle.setAlpha(alpha);
        fragment.radiance.setAlpha(alpha);

        fragment.batteryHolder.setAlpha(alpha);
    }
}
