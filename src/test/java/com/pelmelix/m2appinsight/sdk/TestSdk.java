package com.pelmelix.m2appinsight.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;

/**
 * Fresh SDK singletons over the test's application, with the permissions the monitoring needs
 * and 1000 MB of free storage cached, so the storage check passes on the host.
 */
public class TestSdk {

    public static M2AppMonitorController start(Application app) throws Exception {
        grantPermissions(app);
        AppDatabaseHelper.closeDatabases();
        M2AppMonitorController.initContext(app);
        M2AppMonitorController.getExistingInstance().clearInstance();
        SdkModel.getInstance().clearInstance();
        M2AppMonitorController controller = M2AppMonitorController.getInstance(app);
        SdkModel.getInstance().endTime = 1000;
        SdkModel.getInstance().lastTime = SystemClock.elapsedRealtime();
        controller.setUpController();
        return controller;
    }

    /** The SDK keeps its first permission check, so grant them before anything of it runs. */
    public static void grantPermissions(Application app) {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE");
    }

    public static PackageInfo installPackage(Application app, String packageName, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.processName = packageName;
        info.applicationInfo.uid = uid;
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }
}
