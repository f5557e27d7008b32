package com.pelmelix.optimizedevicelibrary.system.activity;

import android.content.Intent;

/**
 * Opens the settings overlay with the force-stop hint over the app details page that the
 * apps-turned-back-on screen has just opened.
 */
class PermissionTask implements Runnable {
    final BoostSystemActivity activity;

    PermissionTask(BoostSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, SettingsOverlay.class);
        intent.putExtra(SettingsOverlay.MESSAGE_HANDLE, SettingsOverlay.FORCE_STOP_OVERLAY);
        activity.startActivity(intent);
        // Zero resources turn off the transition; this must follow startActivity to take effect.
        activity.overridePendingTransition(0, 0);
    }
}
