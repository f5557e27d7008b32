/*
 * Per-frame listener for the count-up animation: it formats the current animated byte value and
 * shows it in the large number view.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

class NumberTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    final BoostSummaryFragment fragment;

    NumberTextUpdater(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Skips frames after the fragment has detached, since formatting needs the activity.
        if (fragment.getActivity() != null) {

            SpannableString unit = new SpannableString(fragment.sizeFormatter.formatBytes(fragment.getActivity(), (float) animation.getAnimatedValue()));
            // Halves the size of the last two characters; for a 7-character text the span covers
            // indexes 5 to 7.
            unit.setSpan(new RelativeSizeSpan(0.5f), unit.toString().length() - 2, unit.toString().length(), 0); // set size
            fragment.numAppsBoostedTv.setText(unit);
        }
    }
}
