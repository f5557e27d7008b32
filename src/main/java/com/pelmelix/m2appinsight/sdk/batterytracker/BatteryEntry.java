package com.pelmelix.m2appinsight.sdk.batterytracker;

/**
 * Battery use of one uid over the last tracking interval, in percent of the device's use.
 */
public class BatteryEntry {

    public int uid;
    public double level;

    public BatteryEntry(int uid, double level) {
        this.uid = uid;
        this.level = level;
    }
}
