/*
 * Handles the rate popup's close holder: logs an analytics event, then finishes the hosting
 * activity without changing any rate setting.
 */
package com.tallatra.fragment;

import android.view.View;

class RateCloseListener implements View.OnClickListener {
    final RatePopupFragment fragment;

    RateCloseListener(RatePopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tracker.utils.logEvent("RateTBX");
        fragment.getActivity().finish();
    }
}
