package com.pelmelix.m2appinsight.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.Listener;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

/**
 * Static facade over one shared agent set by initialize. setToSAccepted, restartSDK,
 * getToSAccepted, runAsForegroundService, transmitData and copyDatabase have no null check, so
 * they throw NullPointerException if called before initialize.
 */
public class M2AppInsight {
    static String TAG = "M2AppInsight";
    private static String sdkApiKey = "";
    private static AppInsightAgent appMonitorAgent;

    // Receiver for messages sent to the SDK
    private BroadcastReceiver sdkMessageReceiver = new UpdateReceiver(this);

    public M2AppInsight() {
    }


    /**
     * Sets whether the user has accepted the user consent.
     */
    public static void setToSAccepted(boolean accepted) {
        appMonitorAgent.setCollectionFlag(accepted);
    }

    /**
     * Initialize this library with an input Context object. This method must be
     * called first before anything else is called on the library.
     *
     * @param context
     * The application context
     * @return boolean Whether or not the initialization was successful
     */
    public static boolean initialize(Context context, String apiKey) {
        boolean isInitializeSuccess = false;
        // The key is stored before the agent lookup, so it stays set even when initialization
        // fails.
        sdkApiKey = apiKey;
        appMonitorAgent = AppInsightAgent.getInstance(context, apiKey);

        // Success depends only on getInstance returning an agent. The key is not checked here.
        if (appMonitorAgent != null) {
            AppLogger.verbose(TAG, "Initialize");
            isInitializeSuccess = true;
        } else {
            AppLogger.verbose(TAG, "Error initializing");
        }

        return isInitializeSuccess;
    }

    public static void restartSDK() {
        // Restart runs first, so startMonitoring picks its branch from the state after the
        // restart.
        appMonitorAgent.restart();
        startMonitoring();
    }

    /**
     * Get the version number of SDK
     *
     * @return String representation of version number
     */
    public static String getVersion() {
        return "2.3.0.6";
    }

    /**
     * Whether users have given user consent to the library or not
     *
     * @return boolean Whether user consent has been set or not
     */
    public static boolean getToSAccepted() {
        return appMonitorAgent.isControllerReady();
    }

    /**
     * This method starts monitoring. If the initial setup is not complete yet,
     * it is started first. Does nothing if the SDK is already monitoring.
     */
    public static void startMonitoring() {
        // Branch order matters. A ready model returns at once, and a non-collecting agent gets a
        // new InitialSetupMonitor. Only a collecting agent without a ready model is flushed.
        // Before initialize, nothing happens.
        if (appMonitorAgent != null) {
                if (appMonitorAgent.isModelReady()) {
                    AppLogger.verbose(TAG, "Start Monitoring called but AppInsight is already monitoring - return");
                } else if (!appMonitorAgent.isCollecting()) {
                    AppLogger.info(TAG, "Starting initial setup is not complete yet - initializing...");
                    InitialSetupMonitor setupMonitor = new InitialSetupMonitor();
                    appMonitorAgent.setSetupListener(setupMonitor);
                } else {
                    appMonitorAgent.flushData();
                }
        }
    }

    /**
     * Stops monitoring.
     */
    public static void stopMonitoring() {
        if (appMonitorAgent != null) {
            appMonitorAgent.pauseCollection();
        }
    }


    /**
     * Runs the SDK as a foreground service.
     *
     * When the parameter is false, the SDK will return to the default background mode of operation.
     *
     * @param asActivity
     *  Whether to run the SDK in a foreground service
     */
    public static void runAsForegroundService(boolean asActivity) {
        if (asActivity) {
            appMonitorAgent.startTracking();
        } else {
            appMonitorAgent.stopTracking();
        }
    }


    /**
     * Set this API root to enable custom API configuration
     */
    public static void setApiRoot(String apiRoot) {
        // This only writes static config, so it may be called before initialize.
        IngestConfig.setIngestUrl(apiRoot);
    }

    public static void transmitData(Context context) {
        appMonitorAgent.setContext(context);
    }

    public static void copyDatabase(String filePath) {
        appMonitorAgent.sendAppData(filePath);
    }

    /**
     * Set whether the SDK should be in persistent mode or not.
     *
     * @param enabled
     *  Whether the SDK is to be in persistent mode
     */
    public static void setPersistentMonitoringMode(boolean enabled) {
        if (IngestConfig.loggingEnabled) {
            AppLogger.info(TAG, "Set persistent monitoring - " + enabled);
        }

        // Before initialize the flag is dropped, though it is still logged.
        if (appMonitorAgent != null) {
            appMonitorAgent.setControllerFlag(enabled);
        }
    }

    public static boolean isPersistentMonitoringMode() {
        // This reads the agent's isMonitoring, not isModelReady, and returns false before
        // initialize.
        if (appMonitorAgent != null) {
            return appMonitorAgent.isMonitoring();
        } else {
            return false;
        }
    }

    public static boolean isMonitoring() {
        if (appMonitorAgent != null) {
            return appMonitorAgent.isModelReady();
        } else {
            return false;
        }
    }

    public static void setSubmitData(boolean submitData) {
        try{
            // Any exception, including a failing getExistingInstance, is printed and swallowed, so
            // the setting is silently lost.
            M2AppMonitorController.getExistingInstance().setSubmitDataEnabled(submitData);
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    public static boolean isSubmittingData() {
        // This reads SdkModel directly and does not depend on initialize.
        return SdkModel.getInstance().submittingData;
    }


    public static void registerListener(Listener listener){
        try{
            // As in setSubmitData, the listener is dropped silently if getExistingInstance fails.
            M2AppMonitorController.getExistingInstance().addListener(listener);
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    public static void unregisterListener(Listener listener){
        try{
            M2AppMonitorController.getExistingInstance().removeListener(listener);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void setForegroundNotification() {
    }


}
