/*
 * Assigns a fixed int to each of 11 sorting-array names, and the values rise in the same order as
 * the names. Each field is a compile-time constant, so reading classes embed the number when they
 * compile.
 */
package com.pelmelix.metricreportslibrary;

public final class SortingArrayIds {
    public static final int battery_db_sorting_array = 2131361799;
    public static final int cpu_db_sorting_array = 2131361801;
    public static final int cpu_memory_battery_storage_usage_db_sorting_array = 2131361802;
    public static final int cpu_memory_battery_storage_usage_sorting_array = 2131361803;
    public static final int cpu_memory_db_sorting_array = 2131361804;
    public static final int cpu_memory_sorting_array = 2131361805;
    public static final int fg_bg_sorting_array = 2131361811;
    public static final int memory_db_sorting_array = 2131361818;
    public static final int memory_sorting_array = 2131361819;
    /**
     * time_sorting_array and time_sorting_array_short are separate fields, one apart at 2131361824
     * and 2131361825.
     */
    public static final int time_sorting_array = 2131361824;
    public static final int time_sorting_array_short = 2131361825;
}
