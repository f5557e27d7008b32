package com.pelmelix.optimizedevicelibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pelmelix.optimizedevicelibrary.manager.AppListManager;

public class AlarmsBroadcastReceiver extends BroadcastReceiver {

    private Handler handler = new Handler();

    /**
     * When an alarm is received pass its intent
     * to the AppListManager
     *
     * @param context	The context of the calling app
     * @param intent	The intent of the calling app
     *
     * @return void
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final AppListManager appListManager = AppListManager.getInstance(context);
        // Intents with no action or an empty action are dropped. The manager is still obtained
        // above for every broadcast.
        if (intent != null && intent.getAction() != null && !intent.getAction().equalsIgnoreCase("")) {
            appListManager.handleAlarm(intent);
        }
    }

}
