package com.pelmelix.m2appinsight.sdk.vo;

/**
 * Battery drain gathered while the device runs unplugged: level points lost and time elapsed,
 * from the last battery broadcast on. -1 marks no reading yet.
 */
public class ConfigurationVO {

    public int plugged = 0;
    public int lastLevel = -1;
    public long lastTimeMillis = -1;
    public int drainTotal = 0;
    public long elapsedTotal = 0;

    public void reset() {
        plugged = 0;
        lastLevel = -1;
        lastTimeMillis = -1;
        drainTotal = 0;
        elapsedTotal = 0;
    }
}
