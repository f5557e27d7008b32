package com.pelmelix.m2appinsight.sdk.service;

/**
 * Writes what the stopping service collected since its last database update, off the thread
 * that is shutting down.
 */
class DataUploadThread extends Thread {

    final AppInsightService service;

    DataUploadThread(AppInsightService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        service.updateDatabase();
    }
}
