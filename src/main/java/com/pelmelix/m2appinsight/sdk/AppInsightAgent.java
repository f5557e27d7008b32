package com.pelmelix.m2appinsight.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.handler.AppExceptionHandler;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

/**
 * This is the main class for interacting with the SDK.
 */
public class AppInsightAgent {

    /**
     * Holds the single agent. It stays null if construction threw, so getInstance then returns
     * null.
     */
    private static AppInsightAgent instance = null;

    private AppDatabaseHelper sdkDatabase;

    private Handler agentHandler;

    private HandlerThread agentThread;

    SdkModel sdkModel;

    M2AppMonitorController sdkController;

    private String appKey;

    /**
     * Throws if an agent already exists. The context is registered with the controller before
     * initAgent because initAgent reads it back through getContext.
     */
    private AppInsightAgent(Context context, String apiKey) throws Exception {

        if (instance != null) {
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }

        M2AppMonitorController.initContext(context);
        appKey = apiKey;
        initAgent();

    }

    /**
     * Once an agent exists, its arguments are ignored and the existing agent is returned. If
     * construction fails, the error is logged and null is returned.
     */
    public static AppInsightAgent getInstance(Context context, String apiKey) {

        if (instance == null) {
            try {

                instance = new AppInsightAgent(context, apiKey);

            } catch (Exception e) {
                AppLogger.error("M2AppInsightAgent",
                        "M2AppInsightAgent creation failed", e);
                e.printStackTrace();
            }
        }

        return instance;

    }

    /**
     * Setup gets exactly one retry. If it fails, the device UUID is saved, the "appMonitor"
     * database is closed and deleted, scale config is reset, and setup is marked incomplete. A
     * second failure throws. The handler thread is only created after setup succeeds.
     */
    private void initAgent() throws Exception {
        AppLogger.info("M2AppInsightAgent", "init");

        sdkDatabase = AppDatabaseHelper.getInstance();

        sdkModel = SdkModel.getInstance();
        sdkController = M2AppMonitorController.getExistingInstance();

        AppLogger
                .verbose("M2AppInsightAgent",
                        "Initialize database handler, sdk model and sdk controller in Agent success.");

        if (!sdkController.setUpController()) {
            AppLogger.debug("M2AppInsightAgent", "Problem setting up the controller");
            // failed to set up the controller.
            // Make sure the database is in a good state then try again
            sdkController.saveDeviceUuid();
            // Both the helper and the shared databases are closed before deleteDatabase, so no
            // open handle remains on the file.
            sdkDatabase.close();
            AppDatabaseHelper.closeDatabases();
            // Delete the database
            M2AppMonitorController.getContext().deleteDatabase("appMonitor");
            sdkModel.scaleConfig.clearSettings(M2AppMonitorController.getContext());
            // Let the controller know the setup was not completed
            sdkController.setInitialSetupComplete(false);

            if (!sdkController.setUpController()) {
                AppLogger.verbose("M2AppInsightAgent", "Failed to create controller.");
                // This was the second chance. Something is wrong.
                throw new Exception("Error setting up the controller for the 2nd time.");
            }
        }

        // The API key is only stored once the controller setup has succeeded.
        sdkModel.setApiKey(appKey);

        AppLogger.info("M2AppInsightAgent", "App Insight Agent Setup Success");

        // Every task posted by the public methods runs on this one thread, one at a time, in post
        // order.
        agentThread = new HandlerThread("AppInsightAgent");
        agentThread.start();
        agentHandler = new Handler(agentThread.getLooper());

        // Replaces the process-wide default handler. Every initAgent call, including one from
        // restart, installs a new one.
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler());
    }

    /**
     * Order matters here. Monitoring stops before the databases close. Clearing both singletons
     * makes initAgent fetch fresh instances. Shutdown quits the old thread before initAgent starts
     * a new one. An init failure is only printed.
     */
    public void restart()

    {
        // Flush the SDK state and restart all of the components.
        sdkController.stopMonitoring();

        AppDatabaseHelper.closeDatabases();

        sdkModel.clearInstance();

        // This will cause everything to restart.
        sdkController.clearInstance();

        shutdown();

        try {
            initAgent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * quick method to set the context for the agent in case the agent is
     * created before the context.
     * 
     * @param newContext the new context used by the SDK
     */
    public void setContext(Context newContext) {
        M2AppMonitorController.initContext(newContext);
        // The start task runs only after every task queued before it.
        agentHandler.post(new ControllerStartTask(this));
    }

    public void setSetupListener(
            InitialSetupListener setupListener)

    {
        // The listener is added before setup is queued, so it is registered when setup runs.
        sdkController.addListener(setupListener);
        agentHandler.post(new SetupListenerTask(this));
    }

    /**
     * Queues the data copy on the agent thread.
     */
    public void sendAppData(String language) {
        agentHandler.post(new SendDataTask(this, language));
    }

    public void setControllerFlag(boolean flag) {
        sdkController.setMonitoringAutomatic(flag);
    }

    public void shutdown() {
        // if shutdown is called do not permit last queued runnable to run.
        agentHandler.removeCallbacksAndMessages(null);
        try {
            agentThread.quit();
            // Waits at most 5000 ms for a running task to finish, then returns regardless. Tasks
            // posted later go to a quit looper and do not run.
            agentThread.join(5000); // 5 seconds
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setCollectionFlag(boolean flag) {
        sdkController.setEulaRead(flag);
    }

    public boolean isCollecting() {
        // Reports whether initial setup completed, not the collection flag set by
        // setCollectionFlag.
        return sdkController.isInitialSetupComplete();
    }

    public void flushData() {
        // The queued ControllerFlushTask starts the controller's monitoring when it runs.
        agentHandler.post(new ControllerFlushTask(this));
    }

    public void pauseCollection() {
        agentHandler.post(new ControllerStopTask(this));
    }

    public boolean isModelReady() {
        return sdkModel.isEnabled();
    }

    public boolean isMonitoring() {
        return sdkController.isMonitoringAutomatic();
    }

    public boolean isControllerReady() {
        return sdkController.isEulaRead();
    }

    public void startTracking() {
        agentHandler.post(new StartTrackingTask(this));
    }

    public void stopTracking() {
        agentHandler.post(new StopTrackingTask(this));
    }
}
