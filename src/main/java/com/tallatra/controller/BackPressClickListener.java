package com.tallatra.controller;

import android.support.v7.a.u;
import android.view.View;

import com.pelmelix.truebooster.R;

/**
 * Goes back with the reverse of the slide-in transition.
 */
class BackPressClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final u activity;

    BackPressClickListener(TallaTraUiController controller, u activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
        // Must come right after onBackPressed for this exit animation to apply.
        activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
    }
}
