/*
 * Answers whether the app holds specific Android permissions and usage-stats access, caching each
 * answer in a static Boolean where null means not yet checked. Each single-permission getter calls
 * hasPermission once and then reuses that cached answer for the life of the process, while the
 * refresh methods re-query and overwrite only their own field. The combined checks build on those
 * getters but cache their own result separately, so refreshing one permission later leaves an
 * already cached combined answer unchanged. hasPermission reads its Context from
 * M2AppMonitorController.getContext() on every call.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;

/**
 * Helper class to check if the required permissions are granted.
 */
public class PermissionChecker {

    private static Boolean packageSizePermission;

    private static Boolean fineLocationPermission;
    private static Boolean wifiStatePermission;
    private static Boolean networkStatePermission;

    private static Boolean getTasksPermission;
    private static Boolean networkAndWifiPermissions;

    /**
     * Holds the combined result for fine location, phone state, Wi-Fi state and network state, and
     * is set on the first call to hasRequiredPermissions.
     */
    private static Boolean cachedRequiredPermissions;

    private static Boolean usageStatsAccess;


    public static boolean hasRequiredPermissions(){
        if(cachedRequiredPermissions == null){
            // Because && short-circuits, the first false check stops the chain, so the later
            // checks are not queried and their fields stay null until asked for directly.
            cachedRequiredPermissions = hasFineLocationPermission() && hasPhoneStatePermission() && hasWifiStatePermission() && hasNetworkStatePermission();
        }
        return cachedRequiredPermissions;
    }

    public static boolean hasUsageStatsAccess(Context context, boolean refreshCache){
        // refreshCache forces a new query so that a change in access since the last check is seen.
        if (refreshCache || usageStatsAccess == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    // Only MODE_ALLOWED counts as access, so MODE_DEFAULT, MODE_IGNORED and
                    // MODE_ERRORED all yield false.
                    int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
                    usageStatsAccess = (mode == AppOpsManager.MODE_ALLOWED);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the app's own package cannot be resolved, access is treated as denied and
                    // that false is cached.
                    usageStatsAccess = false;
                }
            } else {
                // The app-ops usage-stats check is used only from API 21, so older releases always
                // report false.
                usageStatsAccess = false;
            }
        }
        return usageStatsAccess;
    }

    /**
     * Not cached: every call queries the system.
     */
    public static boolean hasPermission(String permission) {
        Context context = M2AppMonitorController.getContext();
        int result;
        try {
            result = context.checkCallingOrSelfPermission(permission);
        } catch (RuntimeException e) {
            // If the calling-or-self check throws, this asks PackageManager whether this app's own
            // package holds the permission.
            result = context.getPackageManager().checkPermission(permission, context.getPackageName());
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNetworkAndWifiPermissions() {
        if (networkAndWifiPermissions== null) {
            networkAndWifiPermissions = hasNetworkStatePermission() && hasWifiStatePermission();
        }
        return networkAndWifiPermissions;
    }

    public static boolean hasFineLocationPermission() {
        if (fineLocationPermission == null) {
            fineLocationPermission = hasPermission("android.permission.ACCESS_FINE_LOCATION");
        }
        return fineLocationPermission;
    }

    public static boolean refreshFineLocationPermission() {
        // Overwrites the cached value, but cachedRequiredPermissions keeps the value it first
        // computed.
        fineLocationPermission = hasPermission("android.permission.ACCESS_FINE_LOCATION");
        return fineLocationPermission;
    }

    public static boolean hasPackageSizePermission() {
        if (packageSizePermission == null) {
            packageSizePermission = hasPermission("android.permission.GET_PACKAGE_SIZE");
        }
        return packageSizePermission;
    }
    
    private static Boolean phoneStatePermission;
    public static boolean hasPhoneStatePermission() {
        if (phoneStatePermission == null) {
            phoneStatePermission = hasPermission("android.permission.READ_PHONE_STATE");
        }
        return phoneStatePermission;
    }

    public static boolean refreshPhoneStatePermission() {
        phoneStatePermission = hasPermission("android.permission.READ_PHONE_STATE");
        return phoneStatePermission;
    }

    public static boolean hasWifiStatePermission() {
        if (wifiStatePermission == null) {
            wifiStatePermission = hasPermission("android.permission.ACCESS_WIFI_STATE");
        }
        return wifiStatePermission;
    }

    public static boolean hasNetworkStatePermission() {
        if (networkStatePermission == null) {
            networkStatePermission = hasPermission("android.permission.ACCESS_NETWORK_STATE");
        }
        return networkStatePermission;
    }

    public static boolean hasGetTasksPermission() {
        if (getTasksPermission== null) {
            getTasksPermission = hasPermission("android.permission.GET_TASKS");
        }
        return getTasksPermission;
    }
}
