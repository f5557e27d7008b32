/*
 * Click handler that behaves like the Back key and then plays a custom exit animation instead of
 * the default one.
 */
package com.tallatra.controller;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmelix.truebooster.R;

class BackPressClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    BackPressClickListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
        // The animation override must follow onBackPressed; called earlier, there would be no
        // pending transition for it to replace.
        activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
    }
}
