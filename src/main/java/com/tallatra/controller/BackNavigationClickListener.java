/*
 * Click handler that acts like the system Back key and then replaces the default transition with a
 * flip-out and right-slide exit animation.
 */
package com.tallatra.controller;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmelix.truebooster.R;

class BackNavigationClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    BackNavigationClickListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
        // overridePendingTransition only affects a transition that has just been started or
        // finished, so it has to run after onBackPressed.
        activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
    }
}
