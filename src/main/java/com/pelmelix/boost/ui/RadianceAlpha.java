/*
 * Fade-in step for the radiance and its circle: it maps the animator's integer 0 to 100 to an
 * alpha, so 50 becomes 0.5.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;

class RadianceAlpha implements ValueAnimator.AnimatorUpdateListener {
    final BoostSummaryFragment fragment;

    RadianceAlpha(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (int) animation.getAnimatedValue() / 100.0f;
        fragment.radianceCircle.setAlpha(alpha);
        fragment.radiance.setAlpha(alpha);
    }
}
