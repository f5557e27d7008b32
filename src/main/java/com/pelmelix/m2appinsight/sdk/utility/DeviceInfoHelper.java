/*
 * Builds a device description on demand by filling a new DeviceInfo from the given Context.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import android.app.ActivityManager;
import android.content.Context;

import com.pelmelix.m2appinsight.sdk.vo.DeviceInfo;

public class DeviceInfoHelper {

    ActivityManager activityManager;

    public DeviceInfoHelper(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }


    /**
     * Each call creates and fills a fresh object, and nothing is cached between calls.
     */
    public DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.update(context);
        return deviceInfo;
    }
}
