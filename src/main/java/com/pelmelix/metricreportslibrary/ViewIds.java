/*
 * Assigns a fixed int to each of 198 names, as compile-time constant fields in a final class with
 * no methods or state, so a reading class gets the number copied in when it compiles. The list is
 * ordered by name, not by value, so the numbers jump about through it. Several near-identical
 * names, such as manageBtn and manage_btn, are separate fields with different values.
 */
package com.pelmelix.metricreportslibrary;

public final class ViewIds {
    /**
     * Though first in the listing, action0 holds 2131493528, far above the action_bar fields below
     * it. Its value neighbours are cancel_action at 2131493529 and status_bar_latest_event_content
     * at 2131493530.
     */
    public static final int action0 = 2131493528;
    public static final int action_bar = 2131492980;
    /**
     * At 2131492864 this is the smallest value in the class.
     */
    public static final int action_bar_activity_content = 2131492864;
    public static final int action_bar_container = 2131492979;
    public static final int action_bar_root = 2131492975;
    public static final int action_bar_spinner = 2131492865;
    public static final int action_bar_subtitle = 2131492949;
    public static final int action_bar_title = 2131492948;
    public static final int action_context_bar = 2131492981;
    public static final int action_divider = 2131493532;
    public static final int action_menu_divider = 2131492866;
    public static final int action_menu_presenter = 2131492867;
    public static final int action_mode_bar = 2131492977;
    public static final int action_mode_bar_stub = 2131492976;
    public static final int action_mode_close_button = 2131492950;
    public static final int activity_chooser_view_content = 2131492951;
    public static final int alertTitle = 2131492963;
    public static final int always = 2131492926;
    /**
     * app_name_tv (2131493079) and applicationNameTextField (2131493012) are distinct constants,
     * so using one in place of the other selects a different number.
     */
    public static final int app_name_tv = 2131493079;
    public static final int app_stats_status_bar = 2131493179;
    public static final int app_storage_size_tv = 2131493095;
    public static final int app_usage_status_bar = 2131493178;
    public static final int applicationNameTextField = 2131493012;
    public static final int apps_list_view = 2131493593;
    public static final int battery_threshold_level_tv = 2131493082;
    public static final int beginning = 2131492919;
    public static final int bottom = 2131492892;
    public static final int buttonPanel = 2131492958;
    public static final int button_spacer = 2131493013;
    public static final int cancel_action = 2131493529;
    public static final int card_view = 2131493096;
    public static final int center = 2131492893;
    public static final int center_horizontal = 2131492894;
    public static final int center_spacer = 2131493019;
    public static final int center_spacer_2 = 2131493021;
    /**
     * Name suffixes don't track values: center_spacer_2 is 2131493021, but center_spacer_3 jumps
     * to 2131493086.
     */
    public static final int center_spacer_3 = 2131493086;
    public static final int center_spacer_4 = 2131493088;
    public static final int center_spacer_5 = 2131493091;
    public static final int center_spacer_7 = 2131493093;
    public static final int center_vertical = 2131492895;
    public static final int checkbox = 2131492972;
    public static final int chronometer = 2131493535;
    public static final int clip_horizontal = 2131492907;
    public static final int clip_vertical = 2131492908;
    public static final int collapseActionView = 2131492927;
    public static final int component_fragment_holder = 2131493016;
    public static final int container = 2131493023;
    public static final int contentPanel = 2131492964;
    public static final int custom = 2131492970;
    public static final int customPanel = 2131492969;
    public static final int data_loading_holder = 2131493076;
    public static final int data_threshold_level_tv = 2131493085;
    public static final int decor_content_parent = 2131492978;
    public static final int default_activity_button = 2131492954;
    /**
     * A field with this same name exists in LayoutIds with 2130903127. The class qualifier decides
     * which number a caller gets, and the two are not interchangeable.
     */
    public static final int design_menu_item_action_area = 2131493380;
    public static final int design_menu_item_action_area_stub = 2131493379;
    public static final int design_menu_item_text = 2131493378;
    public static final int design_navigation_view = 2131493377;
    public static final int detail_app_icon = 2131493009;
    public static final int details_container = 2131493007;
    /**
     * dialog_title_textview (2131493469) is one below dialog_message_textview (2131493470) even
     * though it is listed after it. With dialog_holder and doneButton, these fields fill
     * 2131493468 to 2131493471.
     */
    public static final int dialog_holder = 2131493468;
    public static final int dialog_message_textview = 2131493470;
    public static final int dialog_title_textview = 2131493469;
    public static final int disableHome = 2131492878;
    public static final int doneButton = 2131493471;
    public static final int edit_query = 2131492982;
    public static final int enable_button = 2131493200;
    public static final int end = 2131492896;
    public static final int end_padder = 2131493540;
    public static final int enterAlways = 2131492885;
    public static final int enterAlwaysCollapsed = 2131492886;
    public static final int exitUntilCollapsed = 2131492887;
    public static final int expand_activities_button = 2131492952;
    public static final int expanded_menu = 2131492971;
    /**
     * In each of the four spinner and holder pairs, the holder is one less than its spinner, as
     * here 2131493588 and 2131493589. Each is still its own field, though, and none is computed
     * from another.
     */
    public static final int fake_fg_bg_spinner = 2131493589;
    public static final int fake_fg_bg_spinner_holder = 2131493588;
    public static final int fake_time_spinner = 2131493585;
    public static final int fake_time_spinner_holder = 2131493584;
    public static final int feedback_tv = 2131493559;
    public static final int fg_bg_spinner = 2131493587;
    public static final int fg_bg_spinner_holder = 2131493586;
    public static final int fill = 2131492909;
    public static final int fill_horizontal = 2131492910;
    public static final int fill_vertical = 2131492897;
    public static final int fixed = 2131492931;
    public static final int footer_tv = 2131493558;
    public static final int header = 2131493008;
    public static final int header_tv = 2131493551;
    public static final int header_tv_2 = 2131493552;
    public static final int home = 2131492868;
    public static final int homeAsUp = 2131492879;
    public static final int icon = 2131492956;
    public static final int ifRoom = 2131492928;
    public static final int image = 2131492953;
    public static final int info = 2131493539;
    /**
     * isRunningTextView (2131493011) and is_running_tv (2131493078) are separate fields with
     * different values, not aliases.
     */
    public static final int isRunningTextView = 2131493011;
    public static final int is_running_tv = 2131493078;
    public static final int item_touch_helper_previous_elevation = 2131492869;
    /**
     * last_used_text_view (2131493017) and last_used_tv (2131493081) likewise differ, so picking
     * by name alone needs care.
     */
    public static final int last_used_text_view = 2131493017;
    public static final int last_used_tv = 2131493081;
    public static final int left = 2131492898;
    /**
     * line1 (2131493533) and line3 (2131493537) are four apart, with time, chronometer and text2
     * taking the values between them.
     */
    public static final int line1 = 2131493533;
    public static final int line3 = 2131493537;
    public static final int listMode = 2131492875;
    public static final int list_item = 2131492955;
    public static final int list_item_container = 2131493594;
    public static final int log_date_holder = 2131493590;
    public static final int log_date_text_view = 2131493591;
    /**
     * manageBtn (2131493015) and manage_btn (2131493080) differ only in spelling, yet hold
     * different numbers.
     */
    public static final int manageBtn = 2131493015;
    public static final int manage_btn = 2131493080;
    public static final int media_actions = 2131493531;
    public static final int middle = 2131492920;
    public static final int mini = 2131492911;
    public static final int monitor_linear_layout = 2131493014;
    public static final int multiply = 2131492902;
    public static final int navigation_header_container = 2131493376;
    public static final int never = 2131492929;
    public static final int none = 2131492880;
    public static final int normal = 2131492876;
    public static final int parallax = 2131492890;
    public static final int parentPanel = 2131492960;
    /**
     * The permission_ fields, together with header_tv, header_tv_2, footer_tv, feedback_tv and
     * skip_tv, fill the ten values 2131493551 to 2131493560, though name order scatters them
     * through the class.
     */
    public static final int permission_description = 2131493557;
    public static final int permission_image = 2131493554;
    public static final int permission_image_2 = 2131493555;
    public static final int permission_page = 2131493553;
    public static final int permission_title = 2131493556;
    public static final int pin = 2131492891;
    public static final int progressBar1 = 2131493495;
    public static final int progress_circular = 2131492870;
    public static final int progress_holder = 2131493592;
    public static final int progress_horizontal = 2131492871;
    public static final int radio = 2131492974;
    /**
     * The three reports_ fields take 2131493595 to 2131493597. apps_list_view and
     * list_item_container sit just below them at 2131493593 and 2131493594.
     */
    public static final int reports_app_icon = 2131493595;
    public static final int reports_app_name_text_view = 2131493596;
    public static final int reports_data_text_view = 2131493597;
    public static final int right = 2131492899;
    public static final int screen = 2131492903;
    public static final int scroll = 2131492888;
    public static final int scrollIndicatorDown = 2131492968;
    public static final int scrollIndicatorUp = 2131492965;
    public static final int scrollView = 2131492966;
    public static final int scrollable = 2131492932;
    /**
     * The search_ fields span 2131492983 to 2131492993, but name order lists them out of value
     * order. For example, search_close_btn (2131492990) comes after search_button (2131492985),
     * and submit_area (2131492991) sits far down the list.
     */
    public static final int search_badge = 2131492984;
    public static final int search_bar = 2131492983;
    public static final int search_button = 2131492985;
    public static final int search_close_btn = 2131492990;
    public static final int search_edit_frame = 2131492986;
    public static final int search_go_btn = 2131492992;
    public static final int search_mag_icon = 2131492987;
    public static final int search_plate = 2131492988;
    public static final int search_src_text = 2131492989;
    public static final int search_voice_btn = 2131492993;
    public static final int select_dialog_listview = 2131492994;
    public static final int shortcut = 2131492973;
    public static final int showCustom = 2131492881;
    public static final int showHome = 2131492882;
    public static final int showTitle = 2131492883;
    public static final int side_spacer = 2131493010;
    public static final int skip_tv = 2131493560;
    public static final int snackbar_action = 2131493375;
    public static final int snackbar_text = 2131493374;
    public static final int snap = 2131492889;
    public static final int spacer = 2131492959;
    public static final int speed_threshold_level_tv = 2131493090;
    public static final int spinnerTarget = 2131493370;
    public static final int split_action_bar = 2131492872;
    public static final int src_atop = 2131492904;
    public static final int src_in = 2131492905;
    public static final int src_over = 2131492906;
    public static final int start = 2131492900;
    public static final int status_bar_latest_event_content = 2131493530;
    public static final int submit_area = 2131492991;
    public static final int tabMode = 2131492877;
    public static final int text = 2131493538;
    public static final int text2 = 2131493536;
    public static final int textSpacerNoButtons = 2131492967;
    /**
     * threshold_level_tv (2131493018) is separate from the battery_, data_ and speed_ prefixed
     * fields (2131493082, 2131493085, 2131493090), and none of these is derived from another by a
     * fixed offset.
     */
    public static final int threshold_level_tv = 2131493018;
    public static final int time = 2131493534;
    public static final int time_spinner = 2131493583;
    public static final int time_spinner_holder = 2131493582;
    public static final int title = 2131492957;
    public static final int title_template = 2131492962;
    public static final int top = 2131492901;
    public static final int topPanel = 2131492961;
    public static final int up = 2131492873;
    public static final int useLogo = 2131492884;
    public static final int view_offset_helper = 2131492874;
    public static final int withText = 2131492930;
    public static final int wrap_content = 2131492933;
    /**
     * you_bg_text_view (2131493022) and you_fg_text_view (2131493020) are two apart, with
     * center_spacer_2 between them. These differ from the your_ fields below, so one dropped
     * letter in a name picks a different number.
     */
    public static final int you_bg_text_view = 2131493022;
    public static final int you_fg_text_view = 2131493020;
    public static final int your_appsize_tv = 2131493180;
    /**
     * Unlike the you_ pair, your_fg_battery_tv and your_bg_battery_tv are adjacent, at 2131493083
     * and 2131493084.
     */
    public static final int your_bg_battery_tv = 2131493084;
    public static final int your_cpu_tv = 2131493092;
    public static final int your_fg_battery_tv = 2131493083;
    public static final int your_memory_tv = 2131493094;
    public static final int your_mobile_data_tv = 2131493089;
    public static final int your_wifi_data_tv = 2131493087;
}
