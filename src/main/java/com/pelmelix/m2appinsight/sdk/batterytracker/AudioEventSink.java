package com.pelmelix.m2appinsight.sdk.batterytracker;

/**
 * Receives the per-uid hardware events the trackers attribute power by: a uid starting or
 * stopping its use (audio playback, a GPS request) and a location provider turned on or off.
 */
interface AudioEventSink {

    void onGpsProviderEnabled(int uid, String providerName, int status);

    void onGpsProviderDisabled(int uid, String providerName, int status);

    void onUidStateOn(int uid);

    void onUidStateOff(int uid);
}
