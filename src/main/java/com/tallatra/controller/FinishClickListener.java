/*
 * Click handler that closes the current activity directly and plays a flip-out and right-slide
 * exit animation.
 */
package com.tallatra.controller;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmelix.truebooster.R;

class FinishClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    FinishClickListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unlike the Back-style handlers, this skips onBackPressed and finishes the activity
        // outright, whatever fragments it holds.
        activity.finish();
        activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
    }
}
