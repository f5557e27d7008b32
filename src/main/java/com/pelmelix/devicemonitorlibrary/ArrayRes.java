/*
 * Holds nine named int constants that are inlined into callers at compile time. Their values rise
 * with name order from 2131361793 to 2131361823 and leave gaps, such as 2131361795 through
 * 2131361799.
 */
package com.pelmelix.devicemonitorlibrary;

public final class ArrayRes {
    public static final int ab_intro_tabs_name_array = 2131361793;
    public static final int app_engine_tabs = 2131361794;
    public static final int category_rec_array = 2131361800;
    public static final int data_limit_cycle_array = 2131361806;
    public static final int data_limit_measurement_array = 2131361807;
    public static final int date_array = 2131361808;
    public static final int google_play_categories = 2131361812;
    public static final int network_tabs_name_array = 2131361820;
    public static final int storage_tabs = 2131361823;
}
