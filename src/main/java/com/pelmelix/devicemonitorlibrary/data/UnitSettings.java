package com.pelmelix.devicemonitorlibrary.data;

/**
 * Display and unit settings. Units default to "GB", every flag starts false, and totals and
 * timestamps start at zero.
 */
public class UnitSettings {

    public boolean showAppStorage = false;
    public boolean showDataUsage = false;

    public double storageTotal = 0;
    public String storageUnit = "GB";
    public double storageUsed = 0;

    public String memoryUnit = "GB";
    public double memoryTotal = 0;
    public boolean showMemory = false;
    public long firstTimestamp = 0;
    public long lastTimestamp = 0;

    public boolean notifyOnLow = false;
    public boolean notifyOnHigh = false;
    public boolean autoRefresh = false;
    public boolean darkMode = false;
}
