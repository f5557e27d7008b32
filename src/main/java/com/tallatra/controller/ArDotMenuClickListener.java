/*
 * Handles taps on the app-recommendations button by logging an analytics event through the
 * controller and then asking the controller to show that menu.
 */
package com.tallatra.controller;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

class ArDotMenuClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    ArDotMenuClickListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dropdown menu button was clicked
        controller.analytics.logEvent("AR3DotMenu");
        // PopupMenu only exists from API 11 (Honeycomb), so older devices get a dialog with the
        // same choices and newer ones get a popup anchored to the tapped view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            controller.showAppRecsDialog(activity);
        } else {
            controller.showAppRecsMenu(view, activity);
        }
    }
}
