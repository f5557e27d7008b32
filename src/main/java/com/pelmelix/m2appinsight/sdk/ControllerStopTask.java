/*
 * Queued on the agent thread by pauseCollection, so stopMonitoring runs only after the tasks
 * posted before it.
 */
package com.pelmelix.m2appinsight.sdk;

/**
 * Class for controller to stop
 */
class ControllerStopTask implements Runnable {
    final AppInsightAgent agent;

    ControllerStopTask(AppInsightAgent inst) {
        agent = inst;
    }

    @Override
    public void run() {
        agent.sdkController.stopMonitoring();
    }
}
