/*
 * Runnable that opens the settings overlay from FragmentHolderActivity with a new Bundle carrying
 * SettingsOverlay.forceStopMessage under its message key, and passes 0, 0 so no transition
 * animation plays.
 */
package com.tallatra.activity;

import android.os.Bundle;

import com.tallatra.app.Intents;

class OverlayLauncher implements Runnable {
    final FragmentHolderActivity activity;

    OverlayLauncher(FragmentHolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(SettingsOverlay.extraMessageHandle,
                SettingsOverlay.forceStopMessage);
        activity.startActivity(Intents.createSettingsOverlayIntent(bundle));
        activity.overridePendingTransition(0, 0);
    }
}
