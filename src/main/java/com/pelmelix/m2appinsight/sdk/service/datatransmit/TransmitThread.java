package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

/**
 * Verifies the API key, syncs the device and apps and submits the logs on a background thread
 */
class TransmitThread extends Thread
{
	final TransmitStarter owner;

	TransmitThread(TransmitStarter dataTransmitter, String name)
	{
		super(name);
        owner = dataTransmitter;
	}

	@Override
	public void run() {
		// The thread was created without a Runnable, so Thread.run does nothing here.
		super.run();

		AppLogger.info("TransmitDataToServer", "Initialize data submission", "");

        // A failure here is only printed. If controller stays null, nothing is transmitted.
        try {
            owner.controller = M2AppMonitorController.getExistingInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

		if (owner.controller != null) {

            Context context = M2AppMonitorController.getContext();
            // Without a context the run stops before anything is recorded.
            if( context == null )
                return;

			// Make sure the database helper exists
	        AppDatabaseHelper.getInstance();

            owner.controller.combineDormantAppsIfDue();

            // Record the last time we executed.
            SharedPreferences eulaPreferences = M2AppMonitorController.getContext().getSharedPreferences("EulaSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = eulaPreferences.edit();
            // This time is written before any request, so it marks attempts, not successful
            // transmissions.
            editor.putLong("LastTransmitTime", System.currentTimeMillis());
            editor.commit();

            // Check if we need to resync
            boolean forcedRefresh = owner.controller.getLastSyncDate() < owner.controller.getResyncDate();

            // Verify the API Key
            VerifyApiKeyTask apiKeyTask = new VerifyApiKeyTask();
            // The forced refresh stays on until SyncAppsTask records a last sync date newer than
            // the resync date. That happens only after a successful app sync with a response body.
            apiKeyTask.setForced(forcedRefresh);

            // The steps are gated in order: API key, then device, then apps. A failed step skips
            // everything nested under it.
            ApiResponseMessage response = apiKeyTask.send(context);
            if(response.success) {

                // Sync the device
                SyncDeviceTask syncDeviceTask = new SyncDeviceTask();
                syncDeviceTask.setForced(forcedRefresh);

                response = syncDeviceTask.send(context);
                if(response.success) {

                    // Sync the apps
                    SyncAppsTask syncAppsTask = new SyncAppsTask();
                    syncAppsTask.setForceSync(forcedRefresh);

                    response = syncAppsTask.send(context);
                    // App data logs and events need a successful app sync. Battery, network and
                    // CPU logs need only the device sync.
                    if(response.success) {

                        // Submit the app data
                        AppDataLogSubmitter appDataLogSubmitter = new AppDataLogSubmitter();
                        response = appDataLogSubmitter.send(context);
                        if(!response.success) {
                            // Submitter failures are logged only. Each later submitter still runs.
                            AppLogger.warn("TransmitDataToServer", "Error submitting app data logs", response.details);
                        }

                        // Submit the app events
                        AppUsageEventSubmitter appUsageEventSubmitter = new AppUsageEventSubmitter();
                        response = appUsageEventSubmitter.send(context);
                        if(!response.success) {
                            AppLogger.warn("TransmitDataToServer", "Error submitting app events", response.details);
                        }

                    } else {
                        AppLogger.warn("TransmitDataToServer", "Error syncing applications", response.details);
                    }

                    // Submit the battery data
                    BatteryLogSubmitter batteryLogSubmitter = new BatteryLogSubmitter();
                    response = batteryLogSubmitter.send(context);
                    if(!response.success) {
                        AppLogger.warn("TransmitDataToServer", "Error submitting battery logs", response.details);
                    }

                    // Submit the network data
                    NetworkLogSubmitter networkLogSubmitter = new NetworkLogSubmitter();
                    response = networkLogSubmitter.send(context);
                    if(!response.success) {
                        AppLogger.warn("TransmitDataToServer", "Error submitting network logs", response.details);
                    }

                    // Submit the CPU data
                    CpuLogSubmitter cpuLogSubmitter = new CpuLogSubmitter();
                    response = cpuLogSubmitter.send(context);
                    if(!response.success) {
                        AppLogger.warn("TransmitDataToServer", "Error submitting cpu logs", response.details);
                    }

                } else {
                    AppLogger.warn("TransmitDataToServer", "Error syncing device", response.details);
                }
            } else {
                AppLogger.warn("TransmitDataToServer", "Error verifying API Key", response.details);
            }

		}
	}
}
