/*
 * Posted by setSetupListener after it adds the listener, so startInitialSetup runs with that
 * listener already registered.
 */
package com.pelmelix.m2appinsight.sdk;

class SetupListenerTask implements Runnable {
    final AppInsightAgent agent;

    SetupListenerTask(AppInsightAgent inst) {
        agent = inst;
    }

    @Override
    public void run() {
        agent.sdkController.startInitialSetup();
    }
}
