package com.tallatra.controller;

import android.support.v7.a.u;
import android.view.View;

import com.pelmelix.truebooster.R;

/**
 * Closes the screen outright instead of going through back-press handling.
 */
class FinishClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final u activity;

    FinishClickListener(TallaTraUiController controller, u activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // Called after finish() so this exit animation is used.
        activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
    }
}
