/*
 * Handles taps on the boost-settings button by logging an analytics event and then asking the
 * controller to open the performance options for the current activity.
 */
package com.tallatra.controller;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

class BoostSettingsClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    BoostSettingsClickListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        controller.analytics.logEvent("BoostSettings");
        // Devices below API 11 have no PopupMenu, so they get a dialog version; newer devices get
        // a popup menu anchored to the tapped view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            controller.showPerformanceDialog(activity);
        } else {
            controller.showPerformanceMenu(view, activity);
        }
    }
}
