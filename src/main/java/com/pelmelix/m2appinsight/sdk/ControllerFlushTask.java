/*
 * Queued on the agent's handler thread by flushData; it calls startMonitoring on the agent's
 * shared controller.
 */
package com.pelmelix.m2appinsight.sdk;

/**
 * Starts the controller's monitoring.
 */
class ControllerFlushTask implements Runnable {
    final AppInsightAgent agent;

    ControllerFlushTask(AppInsightAgent inst) {
        agent = inst;
    }

    @Override
    public void run() {
        agent.sdkController.startMonitoring();
    }
}
