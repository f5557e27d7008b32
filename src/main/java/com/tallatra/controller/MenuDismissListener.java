/*
 * Clears the controller's menuShowing flag when the app recommendations popup closes, so another
 * menu can be opened.
 */
package com.tallatra.controller;

import android.widget.PopupMenu;

class MenuDismissListener implements PopupMenu.OnDismissListener {
   final TallaTraUiController tallaTraUi;
   MenuDismissListener(TallaTraUiController tallaTraUi) {
      this.tallaTraUi = tallaTraUi;
   } 
   public void onDismiss(PopupMenu menu) {
      tallaTraUi.menuShowing = false;
   } }
