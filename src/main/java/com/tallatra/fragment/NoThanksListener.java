/*
 * Handles the rate popup's no-thanks button: logs an analytics event, then finishes the hosting
 * activity without changing any rate setting.
 */
package com.tallatra.fragment;

import android.view.View;

class NoThanksListener implements View.OnClickListener{
    final RatePopupFragment fragment;

    NoThanksListener(RatePopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tracker.utils.logEvent("RateTBNoThanks");
        fragment.getActivity().finish();
    }
}
