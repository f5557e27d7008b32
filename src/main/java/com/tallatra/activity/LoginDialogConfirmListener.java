/*
 * Confirm button of a login dialog: it opens the single home screen built from activity.activity,
 * plays the flip-out and slide-out transition, finishes LoginActivity and then cancels the dialog.
 */
package com.tallatra.activity;

import android.content.DialogInterface;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class LoginDialogConfirmListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogConfirmListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(Intents.createSingleHomeIntent(activity.activity));
        activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
        activity.finish();
        dialog.cancel();
    }
}
