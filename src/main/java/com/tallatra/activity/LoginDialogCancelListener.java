/*
 * Dialog button listener that only cancels the dialog it was clicked in; the held LoginActivity is
 * not used here.
 */
package com.tallatra.activity;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
