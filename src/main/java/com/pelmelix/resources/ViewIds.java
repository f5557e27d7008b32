/*
 * Gives each view name a fixed int id as a public constant, read directly by other code with no
 * methods or state between them. The names range from single words such as showHome, center or
 * ifRoom to parts of screens such as search_bar or permission_title, yet all share one number
 * space, and each value here differs from every other. Because they are compile-time constants, a
 * reading class keeps the old number until it is recompiled.
 */
package com.pelmelix.resources;

/**
 * Values span 2131492864 to 2131493560, above every value in LayoutIds and StringIds, so an id
 * from one of the three classes can't equal one from another.
 */
public final class ViewIds {

	/**
	 * From action_bar_activity_content through mini, 48 entries, the values step by one from
	 * 2131492864 to 2131492911 in source order.
	 */
	public static final int action_bar_activity_content = 2131492864;
	public static final int action_bar_spinner = 2131492865;
	public static final int action_menu_divider = 2131492866;
	public static final int action_menu_presenter = 2131492867;
	public static final int home = 2131492868;
	public static final int item_touch_helper_previous_elevation = 2131492869;
	public static final int progress_circular = 2131492870;
	public static final int progress_horizontal = 2131492871;
	public static final int split_action_bar = 2131492872;
	public static final int up = 2131492873;
	public static final int view_offset_helper = 2131492874;
	public static final int listMode = 2131492875;
	public static final int normal = 2131492876;
	public static final int tabMode = 2131492877;
	public static final int disableHome = 2131492878;
	public static final int homeAsUp = 2131492879;
	public static final int none = 2131492880;
	public static final int showCustom = 2131492881;
	public static final int showHome = 2131492882;
	public static final int showTitle = 2131492883;
	public static final int useLogo = 2131492884;
	public static final int enterAlways = 2131492885;
	public static final int enterAlwaysCollapsed = 2131492886;
	public static final int exitUntilCollapsed = 2131492887;
	public static final int scroll = 2131492888;
	public static final int snap = 2131492889;
	public static final int parallax = 2131492890;
	public static final int pin = 2131492891;
	public static final int bottom = 2131492892;
	public static final int center = 2131492893;
	public static final int center_horizontal = 2131492894;
	public static final int center_vertical = 2131492895;
	public static final int end = 2131492896;
	public static final int fill_vertical = 2131492897;
	public static final int left = 2131492898;
	public static final int right = 2131492899;
	public static final int start = 2131492900;
	public static final int top = 2131492901;
	public static final int multiply = 2131492902;
	public static final int screen = 2131492903;
	public static final int src_atop = 2131492904;
	public static final int src_in = 2131492905;
	public static final int src_over = 2131492906;
	public static final int clip_horizontal = 2131492907;
	public static final int clip_vertical = 2131492908;
	public static final int fill = 2131492909;
	public static final int fill_horizontal = 2131492910;
	public static final int mini = 2131492911;
	/**
	 * After mini the values skip 2131492912 to 2131492918, so beginning is 2131492919; an id can't
	 * be computed as a neighbour's id plus one.
	 */
	public static final int beginning = 2131492919;
	public static final int middle = 2131492920;
	/**
	 * always through wrap_content take 2131492926 to 2131492933, one apart.
	 */
	public static final int always = 2131492926;
	public static final int collapseActionView = 2131492927;
	public static final int ifRoom = 2131492928;
	public static final int never = 2131492929;
	public static final int withText = 2131492930;
	public static final int fixed = 2131492931;
	public static final int scrollable = 2131492932;
	public static final int wrap_content = 2131492933;
	/**
	 * Source order and value order part here: action_bar_root through action_context_bar hold
	 * 2131492975 to 2131492981, while the entries right after fall back to 2131492948 and up.
	 */
	public static final int action_bar_root = 2131492975;
	public static final int action_mode_bar_stub = 2131492976;
	public static final int action_mode_bar = 2131492977;
	public static final int decor_content_parent = 2131492978;
	public static final int action_bar_container = 2131492979;
	public static final int action_bar = 2131492980;
	public static final int action_context_bar = 2131492981;
	/**
	 * action_bar_subtitle, 2131492949, is declared before action_bar_title, 2131492948; from
	 * action_mode_close_button the values rise one by one up to radio at 2131492974, just below
	 * action_bar_root's 2131492975.
	 */
	public static final int action_bar_subtitle = 2131492949;
	public static final int action_bar_title = 2131492948;
	public static final int action_mode_close_button = 2131492950;
	public static final int activity_chooser_view_content = 2131492951;
	public static final int expand_activities_button = 2131492952;
	public static final int image = 2131492953;
	public static final int default_activity_button = 2131492954;
	public static final int list_item = 2131492955;
	public static final int icon = 2131492956;
	public static final int title = 2131492957;
	public static final int buttonPanel = 2131492958;
	public static final int spacer = 2131492959;
	public static final int parentPanel = 2131492960;
	public static final int topPanel = 2131492961;
	public static final int title_template = 2131492962;
	public static final int alertTitle = 2131492963;
	public static final int contentPanel = 2131492964;
	public static final int scrollIndicatorUp = 2131492965;
	public static final int scrollView = 2131492966;
	public static final int textSpacerNoButtons = 2131492967;
	public static final int scrollIndicatorDown = 2131492968;
	public static final int customPanel = 2131492969;
	public static final int custom = 2131492970;
	public static final int expanded_menu = 2131492971;
	public static final int checkbox = 2131492972;
	public static final int shortcut = 2131492973;
	public static final int radio = 2131492974;
	/**
	 * edit_query through select_dialog_listview continue from 2131492982 to 2131492994, so with
	 * the two runs above they cover 2131492948 to 2131492994 without a gap.
	 */
	public static final int edit_query = 2131492982;
	public static final int search_bar = 2131492983;
	public static final int search_badge = 2131492984;
	public static final int search_button = 2131492985;
	public static final int search_edit_frame = 2131492986;
	public static final int search_mag_icon = 2131492987;
	public static final int search_plate = 2131492988;
	public static final int search_src_text = 2131492989;
	public static final int search_close_btn = 2131492990;
	public static final int submit_area = 2131492991;
	public static final int search_go_btn = 2131492992;
	public static final int search_voice_btn = 2131492993;
	public static final int select_dialog_listview = 2131492994;
	/**
	 * container, card_view and enable_button stand alone at 2131493023, 2131493096 and 2131493200,
	 * each far from its neighbours.
	 */
	public static final int container = 2131493023;
	public static final int card_view = 2131493096;
	public static final int enable_button = 2131493200;
	/**
	 * snackbar_text through design_menu_item_action_area hold 2131493374 to 2131493380.
	 */
	public static final int snackbar_text = 2131493374;
	public static final int snackbar_action = 2131493375;
	public static final int navigation_header_container = 2131493376;
	public static final int design_navigation_view = 2131493377;
	public static final int design_menu_item_text = 2131493378;
	public static final int design_menu_item_action_area_stub = 2131493379;
	public static final int design_menu_item_action_area = 2131493380;
	/**
	 * action0 through end_padder hold the run 2131493528 to 2131493540, one apart in source order.
	 */
	public static final int action0 = 2131493528;
	public static final int cancel_action = 2131493529;
	public static final int status_bar_latest_event_content = 2131493530;
	public static final int media_actions = 2131493531;
	public static final int action_divider = 2131493532;
	public static final int line1 = 2131493533;
	public static final int time = 2131493534;
	public static final int chronometer = 2131493535;
	public static final int text2 = 2131493536;
	public static final int line3 = 2131493537;
	public static final int text = 2131493538;
	public static final int info = 2131493539;
	public static final int end_padder = 2131493540;
    /**
     * The last ten, header_tv through skip_tv, take 2131493551 to 2131493560, the highest values
     * in the class; a new entry needs a value not used anywhere above, since code that compares
     * ids could not tell two equal ones apart.
     */
    public static final int header_tv = 2131493551;
    public static final int header_tv_2 = 2131493552;
    public static final int permission_page = 2131493553;
    public static final int permission_image = 2131493554;
    public static final int permission_image_2 = 2131493555;
    public static final int permission_title = 2131493556;
    public static final int permission_description = 2131493557;
    public static final int footer_tv = 2131493558;
    public static final int feedback_tv = 2131493559;
    public static final int skip_tv = 2131493560;
}
