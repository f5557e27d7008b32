package com.pelmelix.m2appinsight.sdk.interfaces.listener;

import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;

/**
 * Told when the battery level, plugged state or status changes.
 */
public interface DeviceBatteryListener extends Listener {

    void onBatteryLevelChanged(DeviceBatteryInfo batteryInfo);

    void onBatteryPluggedStateChanged(DeviceBatteryInfo batteryInfo);

    void onBatteryStatusChanged(DeviceBatteryInfo batteryInfo);
}
