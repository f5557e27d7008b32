package com.pelmelix.m2appinsight.sdk;

import java.io.IOException;

/**
 * Copies the given data through the controller when the model is available.
 */
class SendDataTask implements Runnable {
    final AppInsightAgent agent;

    final String data;

    SendDataTask(AppInsightAgent inst, String data) {
        agent = inst;
        this.data = data;
    }

    @Override
    public void run() {
        // When the model is not available the data is dropped, not retried. An IOException is only
        // printed.
        if (agent.sdkModel.isAvailable()) {

            try {
                agent.sdkController.copyDatabase(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
