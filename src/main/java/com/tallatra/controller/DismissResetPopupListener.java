/*
 * Popup dismiss listener that sets the controller's shared menuShowing flag back to false each
 * time the popup closes.
 */
package com.tallatra.controller;

import android.widget.PopupMenu;

class DismissResetPopupListener implements PopupMenu.OnDismissListener {

    final TallaTraUiController controller;

    DismissResetPopupListener(TallaTraUiController controller) {

        this.controller = controller;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        controller.menuShowing = false;
    }
}
