package com.pelmelix.devicemonitorlibrary.data;

/**
 * The data plan and its usage, persisted by DataUsageManager. Byte amounts are doubles, the cycle
 * start and length are in ms; units default to "GB", every flag starts false, and amounts and
 * timestamps start at zero.
 */
public class DataUsageStats {

    public boolean planSet = false;
    /** The already-used amount (usedBytes) counts on top of measuredUsage until the cycle ends. */
    public boolean includeExtra = false;

    public double limitBytes = 0;
    public String limitUnit = "GB";
    /** Amount the user reported as already used when setting the plan. */
    public double usedBytes = 0;

    public String usedUnit = "GB";
    /** Mobile data measured since the cycle start. */
    public double measuredUsage = 0;
    public boolean unlimited = false;
    public long cycleStartMillis = 0;
    public long cycleLengthMillis = 0;

    public boolean notified50 = false;
    public boolean notified75 = false;
    public boolean notified95 = false;
    public boolean notifiedOverLimit = false;
}
