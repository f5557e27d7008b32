/*
 * Gives every view id in this package's R.id a second name under ViewIds, one public static final
 * int per id, with no logic and no state of its own. A value is for findViewById or for comparing
 * with View.getId; it names an id entry, not a view, so the same int can sit on views in several
 * layouts, and findViewById returns a matching view in the subtree it searches, or null. When the
 * R initializer is a compile-time constant, javac copies the number into callers, so code built
 * against an older R keeps the older number until it is rebuilt.
 */
package com.pelmelix.resources2;

/**
 * Mirrors the view ids from R.id in this package. R has no import, so it resolves to
 * com.pelmelix.resources2.R. Each field must keep the exact name of its R.id entry. If an id is
 * removed from the layouts, its line here no longer compiles. A new id is reachable only through R
 * until a line is added here.
 */
public final class ViewIds {
	/**
	 * Fields are listed by name, not by layout: ids used together in one layout can be far apart
	 * here, and ids from unrelated layouts sit side by side, so the layout files, not neighbouring
	 * lines, tell which ids belong together.
	 */
	public static final int action0 = R.id.action0;
	public static final int action_bar = R.id.action_bar;
	public static final int action_bar_activity_content = R.id.action_bar_activity_content;
	public static final int action_bar_container = R.id.action_bar_container;
	public static final int action_bar_root = R.id.action_bar_root;
	public static final int action_bar_spacer = R.id.action_bar_spacer;
	public static final int action_bar_spinner = R.id.action_bar_spinner;
	public static final int action_bar_subtitle = R.id.action_bar_subtitle;
	public static final int action_bar_title = R.id.action_bar_title;
	public static final int action_context_bar = R.id.action_context_bar;
	public static final int action_divider = R.id.action_divider;
	public static final int action_menu_divider = R.id.action_menu_divider;
	public static final int action_menu_presenter = R.id.action_menu_presenter;
	public static final int action_mode_bar = R.id.action_mode_bar;
	public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
	public static final int action_mode_close_button = R.id.action_mode_close_button;
	public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
	/**
	 * Names keep the exact spelling of the R.id entry, so camelCase ids such as alertTitle and
	 * snake_case ids such as action_bar_title live side by side; Java names are case-sensitive,
	 * and alerttitle would not compile.
	 */
	public static final int alertTitle = R.id.alertTitle;
	/**
	 * always, never, ifRoom, withText and collapseActionView are plain R.id numbers, not MenuItem
	 * show-as-action flags; both are ints, so mixing them up compiles without complaint.
	 */
	public static final int always = R.id.always;
	public static final int battery_drain_gauge = R.id.battery_drain_gauge;
	public static final int battery_drain_gauge_needle = R.id.battery_drain_gauge_needle;
	public static final int battery_drain_holder = R.id.battery_drain_holder;
	public static final int battery_drain_label = R.id.battery_drain_label;
	public static final int battery_drain_spacer = R.id.battery_drain_spacer;
	public static final int battery_drain_title = R.id.battery_drain_title;
	public static final int beginning = R.id.beginning;
	/**
	 * bottom, center, fill, left, right, top, start, end and wrap_content read like layout
	 * keywords but are R.id entries like the rest; each int is an id number, not a Gravity
	 * constant or a LayoutParams size, and passing one where those are expected still compiles.
	 */
	public static final int bottom = R.id.bottom;
	/**
	 * brightness_tv is a different id from toggle_brightness_tv, as screen_time_tv is from
	 * toggle_screentime_tv; a lookup with one never returns a view that carries the other.
	 */
	public static final int brightness_tv = R.id.brightness_tv;
	public static final int buttonPanel = R.id.buttonPanel;
	public static final int cancel_action = R.id.cancel_action;
	public static final int card_view = R.id.card_view;
	public static final int center = R.id.center;
	public static final int center_horizontal = R.id.center_horizontal;
	public static final int center_vertical = R.id.center_vertical;
	/**
	 * checkbox, custom, home, icon, text2 and title share names with ids in the platform's
	 * android.R.id, yet these come from this package's R; a view declared with the platform id has
	 * the platform number and is not found through the field here.
	 */
	public static final int checkbox = R.id.checkbox;
	public static final int chronometer = R.id.chronometer;
	public static final int clip_horizontal = R.id.clip_horizontal;
	public static final int clip_vertical = R.id.clip_vertical;
	public static final int collapseActionView = R.id.collapseActionView;
	public static final int container = R.id.container;
	public static final int contentPanel = R.id.contentPanel;
	public static final int current_mode_tv = R.id.current_mode_tv;
	public static final int custom = R.id.custom;
	public static final int customPanel = R.id.customPanel;
	public static final int decor_content_parent = R.id.decor_content_parent;
	public static final int default_activity_button = R.id.default_activity_button;
	public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
	public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
	public static final int design_menu_item_text = R.id.design_menu_item_text;
	public static final int design_navigation_view = R.id.design_navigation_view;
	public static final int disableHome = R.id.disableHome;
	public static final int drop_down_icon = R.id.drop_down_icon;
	public static final int edit_query = R.id.edit_query;
	public static final int enable_button = R.id.enable_button;
	public static final int end = R.id.end;
	public static final int end_padder = R.id.end_padder;
	public static final int enterAlways = R.id.enterAlways;
	public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
	public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;
	public static final int expand_activities_button = R.id.expand_activities_button;
	public static final int expanded_menu = R.id.expanded_menu;
	public static final int feedback_tv = R.id.feedback_tv;
	public static final int fill = R.id.fill;
	public static final int fill_horizontal = R.id.fill_horizontal;
	public static final int fill_vertical = R.id.fill_vertical;
	public static final int fixed = R.id.fixed;
	public static final int footer_tv = R.id.footer_tv;
	public static final int header_tv = R.id.header_tv;
	public static final int header_tv_2 = R.id.header_tv_2;
	public static final int home = R.id.home;
	public static final int homeAsUp = R.id.homeAsUp;
	public static final int icon = R.id.icon;
	public static final int ifRoom = R.id.ifRoom;
	public static final int image = R.id.image;
	public static final int info = R.id.info;
	/**
	 * Any id here can serve as a key for View.setTag(int, Object), which accepts only application
	 * resource ids; a platform android.R.id value used as that key throws
	 * IllegalArgumentException.
	 */
	public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
	public static final int left = R.id.left;
	public static final int line1 = R.id.line1;
	public static final int line3 = R.id.line3;
	public static final int listMode = R.id.listMode;
	public static final int list_item = R.id.list_item;
	public static final int media_actions = R.id.media_actions;
	public static final int middle = R.id.middle;
	public static final int mini = R.id.mini;
	public static final int mode_tv = R.id.mode_tv;
	public static final int multiply = R.id.multiply;
	public static final int navigation_header_container = R.id.navigation_header_container;
	public static final int never = R.id.never;
	public static final int none = R.id.none;
	public static final int normal = R.id.normal;
	public static final int parallax = R.id.parallax;
	public static final int parentPanel = R.id.parentPanel;
	public static final int permission_description = R.id.permission_description;
	public static final int permission_image = R.id.permission_image;
	public static final int permission_image_2 = R.id.permission_image_2;
	public static final int permission_page = R.id.permission_page;
	public static final int permission_title = R.id.permission_title;
	public static final int pin = R.id.pin;
	public static final int progress_circular = R.id.progress_circular;
	public static final int progress_horizontal = R.id.progress_horizontal;
	public static final int radio = R.id.radio;
	public static final int right = R.id.right;
	public static final int save_new_mode_button = R.id.save_new_mode_button;
	public static final int screen = R.id.screen;
	public static final int screen_time_tv = R.id.screen_time_tv;
	public static final int scroll = R.id.scroll;
	public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
	public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
	public static final int scrollView = R.id.scrollView;
	public static final int scrollable = R.id.scrollable;
	public static final int search_badge = R.id.search_badge;
	public static final int search_bar = R.id.search_bar;
	public static final int search_button = R.id.search_button;
	public static final int search_close_btn = R.id.search_close_btn;
	public static final int search_edit_frame = R.id.search_edit_frame;
	public static final int search_go_btn = R.id.search_go_btn;
	public static final int search_mag_icon = R.id.search_mag_icon;
	public static final int search_plate = R.id.search_plate;
	public static final int search_src_text = R.id.search_src_text;
	public static final int search_voice_btn = R.id.search_voice_btn;
	public static final int select_dialog_listview = R.id.select_dialog_listview;
	public static final int select_mode = R.id.select_mode;
	public static final int shortcut = R.id.shortcut;
	public static final int showCustom = R.id.showCustom;
	public static final int showHome = R.id.showHome;
	public static final int showTitle = R.id.showTitle;
	public static final int skip_tv = R.id.skip_tv;
	public static final int snackbar_action = R.id.snackbar_action;
	public static final int snackbar_text = R.id.snackbar_text;
	public static final int snap = R.id.snap;
	public static final int spacer = R.id.spacer;
	public static final int split_action_bar = R.id.split_action_bar;
	/**
	 * src_atop, src_in, src_over, multiply and screen are R.id numbers, not PorterDuff.Mode
	 * values; PorterDuff.Mode is an enum, so putting one of these ints where a Mode is expected
	 * does not compile.
	 */
	public static final int src_atop = R.id.src_atop;
	public static final int src_in = R.id.src_in;
	public static final int src_over = R.id.src_over;
	public static final int start = R.id.start;
	public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
	public static final int submit_area = R.id.submit_area;
	public static final int tabMode = R.id.tabMode;
	public static final int text = R.id.text;
	public static final int text2 = R.id.text2;
	public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
	public static final int time = R.id.time;
	public static final int title = R.id.title;
	public static final int title_template = R.id.title_template;
	/**
	 * Each toggle except Volume has three ids, toggleX, toggleXHolder and toggle_x_tv; Brightness
	 * and Screentime each add a toggleXIconHolder.
	 */
	public static final int toggleAirplane = R.id.toggleAirplane;
	public static final int toggleAirplaneHolder = R.id.toggleAirplaneHolder;
	public static final int toggleBluetooth = R.id.toggleBluetooth;
	public static final int toggleBluetoothHolder = R.id.toggleBluetoothHolder;
	public static final int toggleBrightness = R.id.toggleBrightness;
	public static final int toggleBrightnessHolder = R.id.toggleBrightnessHolder;
	public static final int toggleBrightnessIconHolder = R.id.toggleBrightnessIconHolder;
	public static final int toggleData = R.id.toggleData;
	public static final int toggleDataHolder = R.id.toggleDataHolder;
	/**
	 * The camelCase ids spell GPS in capitals, but the text id is toggle_gps_tv; SleepSave pairs
	 * with toggle_sleep_save_tv and Screentime with toggle_screentime_tv, so no one rule turns one
	 * name into the other.
	 */
	public static final int toggleGPS = R.id.toggleGPS;
	public static final int toggleGPSHolder = R.id.toggleGPSHolder;
	public static final int toggleRotate = R.id.toggleRotate;
	public static final int toggleRotateHolder = R.id.toggleRotateHolder;
	public static final int toggleScreentime = R.id.toggleScreentime;
	public static final int toggleScreentimeHolder = R.id.toggleScreentimeHolder;
	public static final int toggleScreentimeIconHolder = R.id.toggleScreentimeIconHolder;
	public static final int toggleSection = R.id.toggleSection;
	public static final int toggleSleepSave = R.id.toggleSleepSave;
	public static final int toggleSleepSaveHolder = R.id.toggleSleepSaveHolder;
	public static final int toggleSync = R.id.toggleSync;
	public static final int toggleSyncHolder = R.id.toggleSyncHolder;
	public static final int toggleVibrate = R.id.toggleVibrate;
	public static final int toggleVibrateHolder = R.id.toggleVibrateHolder;
	/**
	 * There is no toggleVolume field; the volume ids are toggleVolumeHolder, toggleVolumeImage and
	 * toggle_volume_tv.
	 */
	public static final int toggleVolumeHolder = R.id.toggleVolumeHolder;
	public static final int toggleVolumeImage = R.id.toggleVolumeImage;
	public static final int toggleWifi = R.id.toggleWifi;
	public static final int toggleWifiHolder = R.id.toggleWifiHolder;
	/**
	 * toggles_container and toggleSection are separate ids despite their similar names, and
	 * neither belongs to a single toggle.
	 */
	public static final int toggles_container = R.id.toggles_container;
	/**
	 * The toggle_*_tv ids, twelve in all from airplane to wifi, run in the same order as the
	 * camelCase toggles above, one per toggle.
	 */
	public static final int toggle_airplane_tv = R.id.toggle_airplane_tv;
	public static final int toggle_bluetooth_tv = R.id.toggle_bluetooth_tv;
	public static final int toggle_brightness_tv = R.id.toggle_brightness_tv;
	public static final int toggle_data_tv = R.id.toggle_data_tv;
	public static final int toggle_gps_tv = R.id.toggle_gps_tv;
	public static final int toggle_rotate_tv = R.id.toggle_rotate_tv;
	public static final int toggle_screentime_tv = R.id.toggle_screentime_tv;
	public static final int toggle_sleep_save_tv = R.id.toggle_sleep_save_tv;
	public static final int toggle_sync_tv = R.id.toggle_sync_tv;
	public static final int toggle_vibrate_tv = R.id.toggle_vibrate_tv;
	public static final int toggle_volume_tv = R.id.toggle_volume_tv;
	public static final int toggle_wifi_tv = R.id.toggle_wifi_tv;
	public static final int top = R.id.top;
	public static final int topPanel = R.id.topPanel;
	public static final int up = R.id.up;
	public static final int useLogo = R.id.useLogo;
	public static final int view_offset_helper = R.id.view_offset_helper;
	public static final int withText = R.id.withText;
	public static final int wrap_content = R.id.wrap_content;
}
