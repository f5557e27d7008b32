/*
 * Turns GPS started and stopped events into events 1 and 2 on the tracker's shared timer. After
 * any event it refreshes the tracker's cached GpsStatus, reusing the old object, under the lock
 * that buildBatteryStats takes to count satellites.
 */
package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.location.GpsStatus;

class GpsStatusListener implements GpsStatus.Listener
{
    final GpsBatteryTracker owner;

    GpsStatusListener(GpsBatteryTracker owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onGpsStatusChanged(int event)
    {
        if (event == GpsStatus.GPS_EVENT_STARTED) {
            this.owner.gpsStateRecorder.onEvent(1, 2);
        }
        else if (event == GpsStatus.GPS_EVENT_STOPPED) {
            this.owner.gpsStateRecorder.onEvent(2, 2);
        }
        synchronized (this.owner) {
            this.owner.gpsStatus = this.owner.locationManager.getGpsStatus(
                        this.owner.gpsStatus);
        }
             
    }
}
