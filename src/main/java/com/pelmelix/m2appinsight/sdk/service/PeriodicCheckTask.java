package com.pelmelix.m2appinsight.sdk.service;

/**
 * Writes the collected figures to the database once dbUpdateCount sampling passes have run.
 * The traffic baselines are kept aside, since the update empties the usage map.
 */
class PeriodicCheckTask implements Runnable {

    final AppInsightService service;

    PeriodicCheckTask(AppInsightService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!AppInsightService.isRunning()) {
            return;
        }
        if (service.tickCount >= service.dbUpdateCount) {
            service.tickCount = 0;
            service.saveSnapshots();
            service.updateDatabase();
        }
        service.serviceHandler.postDelayed(this, service.collectInterval);
    }
}
