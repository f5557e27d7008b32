/*
 * PopupMenu dismiss listener that clears the controller's shared menuShowing flag once the popup
 * closes, whatever closed it.
 */
package com.tallatra.controller;

import android.widget.PopupMenu;

class ControllerPopupDismissListener implements PopupMenu.OnDismissListener {

    final TallaTraUiController controller;

    ControllerPopupDismissListener(TallaTraUiController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        controller.menuShowing = false;
    }
}
