/*
 * Closes the host activity when the begin button of the single-fragment layout is pressed,
 * applying the flip-out and slide-out transition right after finish.
 */
package com.pelmelix.boost.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.AnimRes;

class BeginButtonListener implements View.OnClickListener {
    final BoostCompleteFragment fragment;
    BeginButtonListener(BoostCompleteFragment fragment) { this.fragment = fragment; }

    public void onClick(View v) {

        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(AnimRes.flipout, AnimRes.right_slide_out);
    }
}
