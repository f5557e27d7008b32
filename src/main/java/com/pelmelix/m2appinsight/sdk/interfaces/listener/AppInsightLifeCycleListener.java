package com.pelmelix.m2appinsight.sdk.interfaces.listener;

/**
 * The FLAG_ values are distinct bits (1, 2, 4), so several can be OR-ed into one int and tested
 * with &.
 */
public interface AppInsightLifeCycleListener extends Listener {

    /**
     * Flag for the SDK being initialized.
     */
    int FLAG_INITIALIZED = 0x1;

    /**
     * Flag for the SDK being started.
     */
    int FLAG_STARTED = 0x2;

    /**
     * Flag for the SDK being stopped.
     */
    int FLAG_STOPPED = 0x4;

    /**
     * Called when SDK is initialized.
     */
    void onAppInsightInitialized();

    /**
     * Called when SDK is started.
     */
    void onAppInsightStarted();

    /**
     * Called when SDK is stopped.
     */
    void onAppInsightStopped();
}
