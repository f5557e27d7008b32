package com.tallatra.activity;

import com.tallatra.app.Intents;

class NoActionBarLauncher implements Runnable {
    final FragmentHolderNoActionBarHolder holder;

    NoActionBarLauncher(FragmentHolderNoActionBarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Reads holder.pendingExtras when run, not when built, so later changes to that field are
        // picked up.
        holder.startActivity(Intents.createSettingsOverlayIntent(holder.pendingExtras));
        holder.overridePendingTransition(0, 0);
    }
}
