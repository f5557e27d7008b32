package com.pelmelix.m2appinsight.sdk;

/**
 * Turns tracking off in the model and notifies it of the change.
 */
class StopTrackingTask implements Runnable {
    final AppInsightAgent agent;

    StopTrackingTask(AppInsightAgent inst) {
        agent = inst;
    }

    @Override
    public void run() {
        // Written before notifying with the same code 2 that StartTrackingTask uses.
        agent.sdkModel.database.trackingState = 0;
        agent.sdkModel.notifyChange(Integer.valueOf(2));
    }
}
