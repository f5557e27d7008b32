/*
 * Copies each layout resource id from this package's R.layout into a public static final int of
 * the same name, so code can name a layout through LayoutIds instead of R. Nothing is computed
 * here: each value is read straight from R, and the class holds no state beyond these fields. If
 * an R.layout field is itself a compile-time constant, its copy is one too, and javac folds the
 * number into every caller; otherwise the copy is assigned when LayoutIds is first initialized.
 */
package com.pelmelix.resources2;

/**
 * Final, with no declared constructor, so Java supplies a public no-argument one; the class cannot
 * be subclassed, and an instance carries no data because every member is static.
 */
public final class LayoutIds {
	/**
	 * Entries run in ASCII order of their names (abc_ before design_ before notification_ before
	 * toggle_), so a new layout has one obvious place; each name must match its R.layout field
	 * letter for letter, because Java names are case-sensitive.
	 */
	public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
	public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
	public static final int abc_action_bar_view_list_nav_layout = R.layout.abc_action_bar_view_list_nav_layout;
	public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
	public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
	public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
	public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
	public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
	public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
	public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
	public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
	public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
	public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
	public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
	public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
	public static final int abc_screen_simple = R.layout.abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
	public static final int abc_search_view = R.layout.abc_search_view;
	public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;
	/**
	 * Every value in this class is a layout id, the kind LayoutInflater.inflate and
	 * Activity.setContentView expect; a view id from ViewIds is also an int, so passing one of
	 * those by mistake still compiles and fails only when the layout is inflated.
	 */
	public static final int design_layout_snackbar = R.layout.design_layout_snackbar;
	public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
	public static final int design_layout_tab_icon = R.layout.design_layout_tab_icon;
	public static final int design_layout_tab_text = R.layout.design_layout_tab_text;
	public static final int design_menu_item_action_area = R.layout.design_menu_item_action_area;
	public static final int design_navigation_item = R.layout.design_navigation_item;
	public static final int design_navigation_item_header = R.layout.design_navigation_item_header;
	public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;
	public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
	public static final int design_navigation_menu = R.layout.design_navigation_menu;
	public static final int design_navigation_menu_item = R.layout.design_navigation_menu_item;
	/**
	 * The notification_ entries are layout ids as well; a RemoteViews constructor takes a package
	 * name together with an id of this kind.
	 */
	public static final int notification_media_action = R.layout.notification_media_action;
	public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
	public static final int notification_template_big_media = R.layout.notification_template_big_media;
	public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
	public static final int notification_template_lines = R.layout.notification_template_lines;
	public static final int notification_template_media = R.layout.notification_template_media;
	public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
	public static final int notification_template_part_time = R.layout.notification_template_part_time;
	public static final int permissions_holder = R.layout.permissions_holder;
	public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
	public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
	public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
	public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
	/**
	 * toggle_device_components_layout and toggle_device_components_layout2 are distinct resources
	 * with separate ids; the trailing 2 is part of the resource name, not an index into anything
	 * here.
	 */
	public static final int toggle_components_layout = R.layout.toggle_components_layout;
	public static final int toggle_device_components_horizontal_layout = R.layout.toggle_device_components_horizontal_layout;
	public static final int toggle_device_components_layout = R.layout.toggle_device_components_layout;
	public static final int toggle_device_components_layout2 = R.layout.toggle_device_components_layout2;
}
