/*
 * Creates Intents aimed at AppInsightService, built from the Context held by
 * M2AppMonitorController, so that context must already be set before either method is called.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import android.content.Intent;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.service.AppInsightService;

public class ServiceIntents {

    public static Intent createMonitorIntent() {
        Intent monitorIntent = new Intent(M2AppMonitorController.getContext(), AppInsightService.class);
        // The action string is what sets the monitor intent apart from the plain service intent.
        monitorIntent.setAction("com.pelmelix.m2appmonitor.monitor");
        return monitorIntent;
    }

    public static Intent createServiceIntent() {
        Intent serviceIntent = new Intent(M2AppMonitorController.getContext(), AppInsightService.class);
        return serviceIntent;
    }
}
