package com.pelmelix.m2appinsight.sdk.controller;

import com.pelmelix.m2appinsight.sdk.service.datatransmit.VerifyApiKeyTask;

/**
 * When run, verifies the API key using the controller's static application context.
 */
class DataTransmitRunnable implements Runnable {
    final M2AppMonitorController controller;
    DataTransmitRunnable(M2AppMonitorController controller) {
        this.controller = controller;
    }
    
    @Override
    public void run() {
        VerifyApiKeyTask verifyApiKeyTask = new VerifyApiKeyTask();
        verifyApiKeyTask.send(M2AppMonitorController.appContext);
    }
}
