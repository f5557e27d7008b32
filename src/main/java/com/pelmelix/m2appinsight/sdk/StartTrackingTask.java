package com.pelmelix.m2appinsight.sdk;

/**
 * Turns tracking on in the model and notifies it of the change.
 */
class StartTrackingTask implements Runnable {
    final AppInsightAgent agent;

    StartTrackingTask(AppInsightAgent inst) {
        agent = inst;
    }

    @Override
    public void run() {
        // The state is written before notifyChange is called, so it is already set when the
        // notification runs.
        agent.sdkModel.database.trackingState = 1;
        agent.sdkModel.notifyChange(Integer.valueOf(2));

    }
}
