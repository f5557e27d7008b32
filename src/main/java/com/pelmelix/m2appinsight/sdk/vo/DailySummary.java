package com.pelmelix.m2appinsight.sdk.vo;

/**
 * Device-wide figures for one collection period (CPU, memory, traffic, battery), and the running
 * totals kept in the single row of devicestats_tbl. Traffic counters are cumulative since boot,
 * so each period keeps its first reading and the change since then.
 */
public class DailySummary {

    public long startElapsed = -1;
    public long totalMemory = 0;

    public long startMobileRx, mobileRxDelta, startMobileTx, mobileTxDelta;
    public long startTotalRx, totalRxDelta, startTotalTx, totalTxDelta;

    public double mobileData, wifiData, totalData;

    public double cpuAverage;
    public int cpuCounter;
    public double memoryAverage;
    public int memoryCounter;

    public double batteryDrained;
    public long batteryCollectDuration;
    public long duration;

    public void addCpuSample(float cpuUsage) {
        // NaN, from two equal /proc/stat readings, would spoil the mean for good.
        if (!Float.isNaN(cpuUsage)) {
            cpuAverage = (cpuAverage * cpuCounter + cpuUsage) / (cpuCounter + 1);
            cpuCounter++;
        }
    }

    public void addMemorySample(long usedMemory) {
        memoryAverage = (memoryAverage * memoryCounter + usedMemory) / (memoryCounter + 1);
        memoryCounter++;
    }
}
