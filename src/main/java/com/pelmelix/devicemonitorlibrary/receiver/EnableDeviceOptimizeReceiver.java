/*
 * Broadcast handler that finishes a pending device optimization: when the shared AppDataNotifier
 * holds a best item, it clears its loading and refresh flags, has BoostManager record a final
 * snapshot, marks a notification as pending and posts updates 1003 then 1005.
 */
package com.pelmelix.devicemonitorlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.boost.BoostManager;

public class EnableDeviceOptimizeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent){
        AppDataNotifier localAppDataNotifier = AppDataNotifier.getInstance(paramContext);
        // With no best item the broadcast is ignored and no state changes.
        if (localAppDataNotifier.bestItem != null){
            BoostManager manager = BoostManager.getInstance(paramContext);
            localAppDataNotifier.loadInProgress = false;
            localAppDataNotifier.refreshScheduled = false;
            manager.recordFinalSnapshot(paramContext);
            localAppDataNotifier.notifyPending = true;
            localAppDataNotifier.postUpdate(Integer.valueOf(1003));
            localAppDataNotifier.postUpdate(Integer.valueOf(1005));
        }
    }
}
