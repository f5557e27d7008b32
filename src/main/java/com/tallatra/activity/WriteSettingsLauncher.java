/*
 * Runnable that opens the settings overlay from FragmentHolderActivity, passing the WRITE_SETTINGS
 * permission name as its message extra under SettingsOverlay.extraMessageHandle, with 0, 0 so no
 * transition animation plays.
 */
package com.tallatra.activity;

import android.os.Bundle;

import com.tallatra.app.Intents;

class WriteSettingsLauncher implements Runnable {
    final FragmentHolderActivity activity;

    WriteSettingsLauncher(FragmentHolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(SettingsOverlay.extraMessageHandle,
                "android.permission.WRITE_SETTINGS");
        activity.startActivity(Intents.createSettingsOverlayIntent(bundle));
        activity.overridePendingTransition(0, 0);
    }
}
