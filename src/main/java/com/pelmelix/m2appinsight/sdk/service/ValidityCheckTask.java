package com.pelmelix.m2appinsight.sdk.service;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

/**
 * First task of a monitoring run: makes sure the installed applications have been scanned, and
 * known to the model, before any sample is stored against them.
 */
class ValidityCheckTask implements Runnable {

    final AppInsightService service;

    ValidityCheckTask(AppInsightService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.controller.isInitialSetupComplete()) {
            service.runInitialSetup();
            for (ApplicationScoreVO item : service.database.getAppsForName("*")) {
                service.model.applicationRecords.put(item.uid, item);
            }
        }
        service.initialized = true;
    }
}
