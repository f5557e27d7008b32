package com.pelmelix.m2appinsight.sdk.vo.database;

/**
 * Scoring settings passed to evaluateFlagStatus, read from the device row of deviceinfo_tbl.
 */
public class ScoringParameters {
    public int id;
    /** 1 while data collection is on (collect_data). */
    public int trackingState;
    /** 1 while the ongoing notification is wanted (notification_bar). */
    public int notificationState;
    public int level = 1;
    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public static int LEVEL_THREE = 3;
    public static int LEVEL_FOUR = 4;
    public int state = 0;
    public int typeId;
    public String name = "";
    public String description = "";
    public String label;
    public int groupId;
    public double threshold = -1.0;
    public double weight;
    public long timeout2 = -1;
    public int index2 = -1;
    /**
     * Divisor for the memory averages in evaluateFlagStatus, the device's max_memory; it should be
     * positive.
     */
    public int sampleCount;
}
