package com.pelmelix.m2appinsight.sdk.interfaces.listener;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

/**
 * Told when an application is installed, updated or removed.
 */
public interface PackageListener extends Listener {

    void onPackageInstalled(ApplicationDataVO application);

    void onPackageUpdated(ApplicationDataVO application);

    void onPackageRemoved(ApplicationDataVO application);
}
