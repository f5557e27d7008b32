package com.pelmelix.m2appinsight.sdk.interfaces.listener;

import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;

/**
 * Follows the first scan of the installed applications.
 */
public interface InitialSetupListener extends Listener {

    void onInitialSetupStarted(InitialSetupNotification notification);

    void onInitialSetupUpdated(InitialSetupNotification notification);

    void onInitialSetupCompleted(InitialSetupNotification notification);

    void onInitialSetupError(InitialSetupNotification notification);
}
