/*
 * Forwards BatteryEventHub callbacks to a GpsBatteryTracker. Provider enable and disable reports
 * for uid 1000 and the provider named GpsLocationProvider reach the shared timer as events 3 and
 * 4. Per-uid on and off become events 1 and 2 on that uid's timer, all with 4 as the second
 * argument.
 */
package com.pelmelix.m2appinsight.sdk.batterytracker;

class GpsEventListener extends LocationEventAdapter {
    final GpsBatteryTracker owner;

    GpsEventListener(GpsBatteryTracker owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onGpsProviderEnabled(int uid, String providerName, int status)
    {
        if ((uid == 1000) && ("GpsLocationProvider".equals(providerName)))
            this.owner.gpsStateRecorder.onEvent(3, 4);
    }
    
    @Override
    public void onUidStateOn(int uid)
    {
        this.owner.recordStateForUid(uid, 1, 4);
    }

    @Override
    public void onGpsProviderDisabled(int uid, String providerName, int statusType)
    {
        if ((uid == 1000) && ("GpsLocationProvider".equals(providerName)))
            this.owner.gpsStateRecorder.onEvent(4, 4);
    }
    
    @Override
    public void onUidStateOff(int uid)
    {
        this.owner.recordStateForUid(uid, 2, 4);
    }
 
}
