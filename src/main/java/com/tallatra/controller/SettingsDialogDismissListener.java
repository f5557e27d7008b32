/*
 * Dialog dismiss listener that sets the controller's shared menuShowing flag back to false
 * whenever the settings dialog closes, by any route.
 */
package com.tallatra.controller;

import android.content.DialogInterface;

class SettingsDialogDismissListener implements DialogInterface.OnDismissListener {

    final TallaTraUiController controller;

    SettingsDialogDismissListener(TallaTraUiController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.menuShowing = false;
    }
}
