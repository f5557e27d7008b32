/*
 * Logs the boost-done event, then closes the host activity with the flip-out and slide-out
 * transition, called right after finish so it applies to that exit.
 */
package com.pelmelix.boost.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.AnimRes;

class DoneButtonListener implements View.OnClickListener {
    final BoostCompleteFragment fragment;
    DoneButtonListener(BoostCompleteFragment fragment) { this.fragment = fragment; }

    public void onClick(View v) {
        fragment.analytics.utils.logEventWithParam("RH_Boost", "Boost_Complete", "BoostDone");

        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(AnimRes.flipout, AnimRes.right_slide_out);
    }
}
