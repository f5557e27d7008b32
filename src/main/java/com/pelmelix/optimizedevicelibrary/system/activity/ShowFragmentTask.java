package com.pelmelix.optimizedevicelibrary.system.activity;

import android.content.Intent;

/**
 * Opens the settings overlay for the permission the popup could not get in place; its extras
 * carry the MESSAGE_HANDLE that names it.
 */
class ShowFragmentTask implements Runnable {
    final AllSystemsNoActionBarActivity activity;

    ShowFragmentTask(AllSystemsNoActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads resultBundle when run, so the latest onExtrasReady result is shown.
        Intent intent = new Intent(activity, SettingsOverlay.class);
        intent.putExtras(activity.resultBundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
