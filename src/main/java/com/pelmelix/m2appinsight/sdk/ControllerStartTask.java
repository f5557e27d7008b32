/*
 * Queued by the agent's setContext after it stores the new context, so transmitData runs on the
 * agent thread only once that context is in place.
 */
package com.pelmelix.m2appinsight.sdk;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;

/**
 * Lets the controller transmit its data.
 */
class ControllerStartTask implements Runnable {
    final AppInsightAgent agent;

    ControllerStartTask(AppInsightAgent inst) {
        agent = inst;
    }

    @Override
    public void run() {
        // Any exception from transmitData is printed and swallowed here, so it never escapes this
        // task onto the handler thread.
        try {
            M2AppMonitorController.getExistingInstance().transmitData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
