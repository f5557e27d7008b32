/*
 * Mirrors this package's R.string ids as public static final int fields with the same names, one
 * field per string, with no logic and no shared state. A value is a resource id, not text:
 * Resources.getString or Context.getString turns it into the string for the current locale, and
 * the getString overload with format arguments fills in placeholders for strings that have them. A
 * field whose R initializer is a compile-time constant is inlined into callers by javac, so a
 * caller compiled against old ids keeps the old number until it is rebuilt.
 */
package com.pelmelix.resources2;

/**
 * Final, with no declared constructor, so Java adds a public no-argument one; an instance holds
 * nothing, since every field is static.
 */
public final class StringIds {
	/**
	 * Entries are in ASCII name order, where an underscore sorts before a lowercase letter:
	 * app_name comes before appbar_scrolling_view_behavior, and abc_activity_chooser_view_see_all
	 * comes before abc_activitychooserview_choose_application.
	 */
	public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
	/**
	 * abc_action_bar_home_description and the _format variant are separate resources; the int
	 * alone does not say whether a string expects arguments, so the getString overload has to
	 * match the string's text, not the field name.
	 */
	public static final int abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
	public static final int abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
	public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
	public static final int abc_action_mode_done = R.string.abc_action_mode_done;
	public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
	public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
	public static final int abc_capital_off = R.string.abc_capital_off;
	public static final int abc_capital_on = R.string.abc_capital_on;
	public static final int abc_search_hint = R.string.abc_search_hint;
	public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
	public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
	public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
	public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
	public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
	public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
	public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
	public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
	/**
	 * Each *_all_caps entry is its own resource with its own id; no field is derived from another
	 * at run time, so hour and hour_all_caps, or high_lower_case and high_lower_case_meter, change
	 * independently when their texts are edited.
	 */
	public static final int airplane_all_caps = R.string.airplane_all_caps;
	public static final int app_name = R.string.app_name;
	public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
	public static final int auto = R.string.auto;
	public static final int battery_toggles_drain_label = R.string.battery_toggles_drain_label;
	public static final int battery_toggles_drain_title = R.string.battery_toggles_drain_title;
	public static final int bluetooth_all_caps = R.string.bluetooth_all_caps;
	public static final int brightness_all_caps = R.string.brightness_all_caps;
	public static final int character_counter_pattern = R.string.character_counter_pattern;
	public static final int classic = R.string.classic;
	public static final int data_all_caps = R.string.data_all_caps;
	public static final int email_subject_line = R.string.email_subject_line;
	public static final int gps_all_caps = R.string.gps_all_caps;
	public static final int high_lower_case = R.string.high_lower_case;
	public static final int high_lower_case_meter = R.string.high_lower_case_meter;
	public static final int hour = R.string.hour;
	public static final int hour_all_caps = R.string.hour_all_caps;
	public static final int hour_min = R.string.hour_min;
	public static final int hour_min_short = R.string.hour_min_short;
	public static final int hour_min_short_all_caps = R.string.hour_min_short_all_caps;
	public static final int loading = R.string.loading;
	public static final int low_lower_case = R.string.low_lower_case;
	public static final int m = R.string.m;
	/**
	 * Four groups follow: access_location, external_storage, phone_state and usage_stats. Each has
	 * a header, titles _1 and _2 and descriptions _1 and _2, so five lines here per group, and
	 * another group of the same shape needs five more.
	 */
	public static final int m_access_location_description_1 = R.string.m_access_location_description_1;
	public static final int m_access_location_description_2 = R.string.m_access_location_description_2;
	public static final int m_access_location_header = R.string.m_access_location_header;
	public static final int m_access_location_title_1 = R.string.m_access_location_title_1;
	public static final int m_access_location_title_2 = R.string.m_access_location_title_2;
	public static final int m_all_caps = R.string.m_all_caps;
	public static final int m_allow = R.string.m_allow;
	public static final int m_android_permission_stub_1 = R.string.m_android_permission_stub_1;
	public static final int m_android_permission_stub_2 = R.string.m_android_permission_stub_2;
	public static final int m_enable = R.string.m_enable;
	public static final int m_external_storage_description_1 = R.string.m_external_storage_description_1;
	public static final int m_external_storage_description_2 = R.string.m_external_storage_description_2;
	public static final int m_external_storage_header = R.string.m_external_storage_header;
	public static final int m_external_storage_title_1 = R.string.m_external_storage_title_1;
	public static final int m_external_storage_title_2 = R.string.m_external_storage_title_2;
	public static final int m_learn_more = R.string.m_learn_more;
	public static final int m_permission_header = R.string.m_permission_header;
	public static final int m_phone_state_description_1 = R.string.m_phone_state_description_1;
	public static final int m_phone_state_description_2 = R.string.m_phone_state_description_2;
	public static final int m_phone_state_header = R.string.m_phone_state_header;
	public static final int m_phone_state_title_1 = R.string.m_phone_state_title_1;
	public static final int m_phone_state_title_2 = R.string.m_phone_state_title_2;
	public static final int m_provide_feed_back = R.string.m_provide_feed_back;
	public static final int m_s = R.string.m_s;
	public static final int m_skip = R.string.m_skip;
	public static final int m_usage_stats_description_1 = R.string.m_usage_stats_description_1;
	public static final int m_usage_stats_description_2 = R.string.m_usage_stats_description_2;
	public static final int m_usage_stats_header = R.string.m_usage_stats_header;
	public static final int m_usage_stats_title_1 = R.string.m_usage_stats_title_1;
	public static final int m_usage_stats_title_2 = R.string.m_usage_stats_title_2;
	public static final int m_why_is_this_needed = R.string.m_why_is_this_needed;
	/**
	 * Names in this stretch differ only by suffix (min, min_sec, time_min, plus_min, and hour_min,
	 * hour_min_short and hour_min_short_all_caps above); a typo that lands on a neighbour still
	 * compiles and shows the wrong string, so compare names letter by letter when editing.
	 */
	public static final int min = R.string.min;
	public static final int min_sec = R.string.min_sec;
	public static final int mode_all_caps = R.string.mode_all_caps;
	public static final int modern = R.string.modern;
	public static final int normal_lower_case = R.string.normal_lower_case;
	public static final int normal_lower_case_meter = R.string.normal_lower_case_meter;
	public static final int plus_hour = R.string.plus_hour;
	public static final int plus_hour_min_short = R.string.plus_hour_min_short;
	public static final int plus_min = R.string.plus_min;
	public static final int rotate_all_caps = R.string.rotate_all_caps;
	public static final int s = R.string.s;
	public static final int save_as_new_mode = R.string.save_as_new_mode;
	public static final int screen_time_all_caps = R.string.screen_time_all_caps;
	public static final int sec = R.string.sec;
	public static final int sleep_save_all_caps = R.string.sleep_save_all_caps;
	public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
	public static final int sync_all_caps = R.string.sync_all_caps;
	public static final int time_min = R.string.time_min;
	public static final int time_sec = R.string.time_sec;
	public static final int vibrate_all_caps = R.string.vibrate_all_caps;
	public static final int volume_all_caps = R.string.volume_all_caps;
	public static final int wifi_all_caps = R.string.wifi_all_caps;
}
