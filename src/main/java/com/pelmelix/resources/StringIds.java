/*
 * Maps each string name to a fixed int id through public constants alone, which other code reads
 * directly, as in StringIds.app_name. The entries fall into abc_ names, time and duration names,
 * and m_ names that come in header, title and description sets per topic. As compile-time
 * constants the values are copied into reading classes when those are compiled, so editing one
 * needs them rebuilt.
 */
package com.pelmelix.resources;

/**
 * All values lie between 2131034112 and 2131034773, above every LayoutIds value and below every
 * ViewIds value.
 */
public final class StringIds {

    /**
     * These 19 abc_ entries run one by one from 2131034112 to 2131034130.
     */
    public static final int abc_action_bar_home_description = 2131034112;
    public static final int abc_action_bar_home_description_format = 2131034113;
    public static final int abc_action_bar_home_subtitle_description_format = 2131034114;
    public static final int abc_action_bar_up_description = 2131034115;
    public static final int abc_action_menu_overflow_description = 2131034116;
    public static final int abc_action_mode_done = 2131034117;
    public static final int abc_activity_chooser_view_see_all = 2131034118;
    public static final int abc_activitychooserview_choose_application = 2131034119;
    public static final int abc_capital_off = 2131034120;
    public static final int abc_capital_on = 2131034121;
    public static final int abc_search_hint = 2131034122;
    public static final int abc_searchview_description_clear = 2131034123;
    public static final int abc_searchview_description_query = 2131034124;
    public static final int abc_searchview_description_search = 2131034125;
    public static final int abc_searchview_description_submit = 2131034126;
    public static final int abc_searchview_description_voice = 2131034127;
    public static final int abc_shareactionprovider_share_with = 2131034128;
    public static final int abc_shareactionprovider_share_with_application = 2131034129;
    public static final int abc_toolbar_collapse_description = 2131034130;
    /**
     * The next two leave that run, at 2131034243 and 2131034400.
     */
    public static final int appbar_scrolling_view_behavior = 2131034243;
    public static final int character_counter_pattern = 2131034400;

    /**
     * From here source order no longer follows value order: app_name is 2131034197 while loading,
     * declared next, is 2131034564, so entries must be found by name, not by position.
     */
    public static final int app_name = 2131034197;
    public static final int loading = 2131034564;
    public static final int min = 2131034623;
    public static final int sec = 2131034773;
    /**
     * The hour entries take 2131034529 to 2131034533 in all, with hour_min_short, 2131034532,
     * declared further down.
     */
    public static final int hour = 2131034529;
    public static final int min_sec = 2131034624;
    public static final int hour_all_caps = 2131034530;
    public static final int hour_min = 2131034531;
    public static final int hour_min_short_all_caps = 2131034533;
    public static final int m_all_caps = 2131034582;
    public static final int m_s = 2131034600;
    public static final int m = 2131034571;
    public static final int s = 2131034755;
    /**
     * plus_hour, plus_hour_min_short and plus_min are consecutive, 2131034705 to 2131034707.
     */
    public static final int plus_hour = 2131034705;
    public static final int plus_hour_min_short = 2131034706;
    public static final int plus_min = 2131034707;
    public static final int hour_min_short = 2131034532;
    /**
     * The m_ entries from here on, together with m_all_caps and m_s above, fill 2131034577 to
     * 2131034607 with each value used once, and the values rise with the names in alphabetical
     * order, e.g. m_access_location_description_1 is 2131034577 and m_why_is_this_needed is
     * 2131034607.
     */
    public static final int m_permission_header = 2131034593;
    public static final int m_skip = 2131034601;
    public static final int m_android_permission_stub_1 = 2131034584;
    public static final int m_android_permission_stub_2 = 2131034585;
    /**
     * Each topic set has five entries, a header plus title_1, description_1, title_2 and
     * description_2; the same shape repeats for access_location, phone_state and external_storage
     * below.
     */
    public static final int m_usage_stats_header = 2131034604;
    public static final int m_usage_stats_title_1 = 2131034605;
    public static final int m_usage_stats_description_1 = 2131034602;
    public static final int m_usage_stats_title_2 = 2131034606;
    public static final int m_usage_stats_description_2 = 2131034603;
    /**
     * email_subject_line at 2131034474 and status_bar_notification_info_overflow at 2131034178 sit
     * outside the m_ range though declared among its entries.
     */
    public static final int email_subject_line = 2131034474;
    public static final int status_bar_notification_info_overflow = 2131034178;
    public static final int m_learn_more = 2131034592;
    public static final int m_provide_feed_back = 2131034599;
    public static final int m_why_is_this_needed = 2131034607;
    public static final int m_allow = 2131034583;
    public static final int m_access_location_header = 2131034579;
    public static final int m_access_location_title_1 = 2131034580;
    public static final int m_access_location_description_1 = 2131034577;
    public static final int m_access_location_title_2 = 2131034581;
    public static final int m_access_location_description_2 = 2131034578;
    public static final int m_phone_state_header = 2131034596;
    public static final int m_phone_state_title_1 = 2131034597;
    public static final int m_phone_state_description_1 = 2131034594;
    public static final int m_phone_state_title_2 = 2131034598;
    public static final int m_phone_state_description_2 = 2131034595;
    public static final int m_external_storage_header = 2131034589;
    public static final int m_external_storage_title_1 = 2131034590;
    public static final int m_external_storage_description_1 = 2131034587;
    public static final int m_external_storage_title_2 = 2131034591;
    public static final int m_external_storage_description_2 = 2131034588;
    public static final int m_enable = 2131034586;
}
