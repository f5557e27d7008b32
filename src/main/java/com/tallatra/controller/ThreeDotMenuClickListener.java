/*
 * Handles taps on the home screen's three-dot button by logging an analytics event and then asking
 * the controller to show the main menu.
 */
package com.tallatra.controller;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

class ThreeDotMenuClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    ThreeDotMenuClickListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        controller.analytics.logEvent("Home3DotMenu");
        // Below API 11 there is no PopupMenu, so a dialog with the same choices is shown;
        // otherwise a popup menu is anchored to the tapped view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            controller.showHomeMenuDialog(activity);
        } else {
            controller.showMainMenu(view, activity);
        }
    }
}
