/*
 * Dialog dismiss listener that clears the controller's shared menuShowing flag however the dialog
 * was closed, whether by picking an item, by Back or by tapping outside it.
 */
package com.tallatra.controller;

import android.content.DialogInterface;

class ControllerDialogDismissListener implements DialogInterface.OnDismissListener {

    final TallaTraUiController controller;

    ControllerDialogDismissListener(TallaTraUiController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.menuShowing = false;
    }
}
