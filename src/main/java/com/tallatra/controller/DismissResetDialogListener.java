/*
 * Dismiss listener that resets the controller's shared menuShowing flag to false whenever the
 * dialog it is attached to closes.
 */
package com.tallatra.controller;

import android.content.DialogInterface;

class DismissResetDialogListener implements DialogInterface.OnDismissListener {

    final TallaTraUiController controller;

    DismissResetDialogListener(TallaTraUiController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.menuShowing = false;
    }
}
