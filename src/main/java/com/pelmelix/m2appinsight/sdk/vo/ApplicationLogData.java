/*
 * Mutable holder of one application's aggregated usage figures (run times, data usage split by
 * network and background, and average CPU, battery and memory use), with public fields and no
 * behavior.
 */
package com.pelmelix.m2appinsight.sdk.vo;

public class ApplicationLogData {
    public long applicationId;
    public long date;
    public int uid;

    public boolean isInstalled;

    public long totalRunTime;

    public long totalForegroundRunTime;
    public long totalBackgroundRunTime;

    public double totalWifiDataUsage;
    public double totalMobileDataUsage;
    public double totalDataUsage;
    public double totalBackgroundDataUsage;

    public double averageForegroundCpuUsage;
    public double averageBackgroundCpuUsage;
    public double averageForegroundBatteryUsage;
    public double averageBackgroundBatteryUsage;
    public double averageMemoryUsage;

}
