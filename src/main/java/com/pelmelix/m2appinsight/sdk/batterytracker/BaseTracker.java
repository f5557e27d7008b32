package com.pelmelix.m2appinsight.sdk.batterytracker;

/**
 * A hardware part whose use is reported per tracking interval. Report timestamps count
 * intervals; timeBase + timeFactor * timestamp turns one into elapsed-realtime milliseconds.
 */
abstract class BaseTracker {

    long timeBase;
    long timeFactor;

    public abstract BatteryReport buildBatteryStats(long timestamp);

    public abstract boolean isEnabled();

    public abstract String getTrackerName();

    protected void stopTracking() {
    }
}
