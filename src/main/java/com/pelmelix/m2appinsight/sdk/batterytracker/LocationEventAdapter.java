package com.pelmelix.m2appinsight.sdk.batterytracker;

/**
 * Ignores every event; listeners override the ones they need.
 */
abstract class LocationEventAdapter implements AudioEventSink {

    @Override
    public void onGpsProviderEnabled(int uid, String providerName, int status) {
    }

    @Override
    public void onGpsProviderDisabled(int uid, String providerName, int status) {
    }

    @Override
    public void onUidStateOn(int uid) {
    }

    @Override
    public void onUidStateOff(int uid) {
    }
}
