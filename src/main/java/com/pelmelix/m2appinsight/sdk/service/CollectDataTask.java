package com.pelmelix.m2appinsight.sdk.service;

import java.util.Date;

/**
 * One sampling pass, repeated every collectInterval while the service runs: running processes
 * and the foreground app, memory, CPU, traffic, battery and crashes per app, then the device-wide
 * figures.
 */
class CollectDataTask implements Runnable {

    final AppInsightService service;

    CollectDataTask(AppInsightService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!AppInsightService.isRunning()) {
            return;
        }
        if (service.initialized) {
            // The per-process samples of the last pass are dropped; this pass adds fresh ones and
            // folds them into each app's averages.
            service.pauseTimers();
            service.collectRunningApps();
            service.restoreSnapshots();
            service.updateMemory();
            service.readTopOutput();
            service.resumeTimers();
            service.updateNetworkStats();
            service.updateBatteryLevels();
            service.checkProcessErrors();
            service.collectSystemStats();
            service.pendingEvents.add(service.metricsCounter.getCpuData());
            service.lastCollectionTime = new Date();
            service.tickCount++;
        }
        service.serviceHandler.postDelayed(this, service.collectInterval);
    }
}
