package com.pelmelix.m2appinsight.sdk.vo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.pelmelix.m2appinsight.sdk.messages.DeviceInfoMessage;

import java.util.UUID;

/**
 * The device as last sent to the ingest server, kept in the "...vo.deviceinfo" preferences, where
 * the controller also saves the database's device UUID. osVersion 0 and a null advertising id
 * mean the device has not been synced yet.
 */
public class DeviceInfo {

    private static final String PREFS_NAME = "com.pelmelix.m2appinsight.sdk.vo.deviceinfo";

    private String deviceGuid;
    private int osVersion;
    private String deviceType;
    private String googleAdvertisingId;

    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        deviceGuid = prefs.getString("deviceGuid", null);
        osVersion = prefs.getInt("osVersion", 0);
        deviceType = prefs.getString("deviceType", null);
        googleAdvertisingId = prefs.getString("googleAdvertisingId", null);
    }

    public void save(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("deviceGuid", deviceGuid)
                .putInt("osVersion", osVersion)
                .putString("deviceType", deviceType)
                .putString("googleAdvertisingId", googleAdvertisingId)
                .commit();
    }

    /**
     * Fills in the current device. The stored UUID is kept; a device without one gets a new
     * UUID, saved at once with the device type so every later load sees both. No advertising-id
     * service is bundled, so that id keeps its stored value.
     */
    public void update(Context context) {
        load(context);
        osVersion = Build.VERSION.SDK_INT;
        deviceType = Build.MANUFACTURER + " " + Build.MODEL;
        if (deviceGuid == null || deviceGuid.length() < 36) {
            deviceGuid = UUID.randomUUID().toString();
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString("deviceGuid", deviceGuid).putString("deviceType", deviceType).commit();
        }
    }

    public String getDeviceGuid() {
        return deviceGuid;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getGoogleAdvertisingId() {
        return googleAdvertisingId;
    }

    public DeviceInfoMessage toMessage() {
        return new DeviceInfoMessage.Builder().m2_id(deviceGuid).os_version(osVersion)
                .device_type(deviceType).google_advertising_id(googleAdvertisingId).build();
    }
}
