package com.pelmelix.m2appinsight.sdk.service;

import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

/**
 * Runs on every monitor request: keeps the upload alarm in step with the current network and
 * folds the dormant-app logs into summaries when that is due.
 */
class DataSyncThread extends Thread {

    final AppInsightService service;

    DataSyncThread(AppInsightService service) {
        super("DataSyncThread");
        this.service = service;
    }

    @Override
    public void run() {
        AppLogger.info(AppInsightService.TAG, "Data sync");
        service.controller.updateTransmissionAlarm();
        service.controller.combineDormantAppsIfDue();
    }
}
