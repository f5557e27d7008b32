/*
 * Logs initial-setup progress when logging is enabled and, once setup completes, removes itself
 * from M2AppInsight's listeners and then calls M2AppInsight.startMonitoring, so monitoring is
 * started from this listener after setup finishes.
 */
package com.pelmelix.m2appinsight.sdk;

import com.pelmelix.m2appinsight.sdk.config.LogConfig;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;

final class InitialSetupMonitor implements InitialSetupListener {

    @Override
    public void onInitialSetupCompleted(InitialSetupNotification initialSetupNotification) {
        if (LogConfig.ENABLE_LOGGING)
            AppLogger.info(M2AppInsight.TAG, "Initial Setup Complete... start Monitoring");
        // Unregistering comes before starting monitoring, so this listener is already removed when
        // monitoring begins.
        M2AppInsight.unregisterListener(this);
        M2AppInsight.startMonitoring();
    }

    @Override
    public void onInitialSetupStarted(InitialSetupNotification initialSetupNotification) {
        if (LogConfig.ENABLE_LOGGING) AppLogger.info(M2AppInsight.TAG, "Initial setup started");
    }

    @Override
    public void onInitialSetupUpdated(InitialSetupNotification initialSetupNotification) {
        if (LogConfig.ENABLE_LOGGING)
            AppLogger.info(M2AppInsight.TAG, "Initial setup  " + initialSetupNotification.percentage);
    }

    /**
     * Setup errors are received here but nothing is logged, retried or started.
     */
    @Override
    public void onInitialSetupError(InitialSetupNotification initialSetupNotification) {

    }
}
