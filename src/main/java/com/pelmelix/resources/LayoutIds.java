/*
 * Holds int constants that each give one layout name a fixed numeric id, with no methods or state,
 * so other code only reads them directly. Every value is a compile-time constant, which javac
 * copies into each class that reads it, so a changed value reaches a caller only after that caller
 * is recompiled.
 */
package com.pelmelix.resources;

/**
 * All values lie between 2130903040 and 2130903201, below every value in StringIds and ViewIds, so
 * an id from this class never equals one from those two.
 */
public final class LayoutIds {

	/**
	 * The first 25 entries, abc_action_bar_title_item through abc_select_dialog_material, step by
	 * one from 2130903040 to 2130903064 with no gap.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_list_item = 2130903048;
	public static final int abc_alert_dialog_button_bar_material = 2130903049;
	public static final int abc_alert_dialog_material = 2130903050;
	public static final int abc_dialog_title_material = 2130903051;
	public static final int abc_expanded_menu_layout = 2130903052;
	public static final int abc_list_menu_item_checkbox = 2130903053;
	public static final int abc_list_menu_item_icon = 2130903054;
	public static final int abc_list_menu_item_layout = 2130903055;
	public static final int abc_list_menu_item_radio = 2130903056;
	public static final int abc_popup_menu_item_layout = 2130903057;
	public static final int abc_screen_content_include = 2130903058;
	public static final int abc_screen_simple = 2130903059;
	public static final int abc_screen_simple_overlay_action_mode = 2130903060;
	public static final int abc_screen_toolbar = 2130903061;
	public static final int abc_search_dropdown_item_icons_2line = 2130903062;
	public static final int abc_search_view = 2130903063;
	public static final int abc_select_dialog_material = 2130903064;
	/**
	 * Values jump here from 2130903064 to 2130903123, so an id can't be found by adding an offset
	 * to one from another group; the design_ entries again step by one up to 2130903133.
	 */
	public static final int design_layout_snackbar = 2130903123;
	public static final int design_layout_snackbar_include = 2130903124;
	public static final int design_layout_tab_icon = 2130903125;
	public static final int design_layout_tab_text = 2130903126;
	public static final int design_menu_item_action_area = 2130903127;
	public static final int design_navigation_item = 2130903128;
	public static final int design_navigation_item_header = 2130903129;
	public static final int design_navigation_item_separator = 2130903130;
	public static final int design_navigation_item_subheader = 2130903131;
	public static final int design_navigation_menu = 2130903132;
	public static final int design_navigation_menu_item = 2130903133;
	/**
	 * The notification_ entries run from 2130903164 to 2130903171, one apart.
	 */
	public static final int notification_media_action = 2130903164;
	public static final int notification_media_cancel_action = 2130903165;
	public static final int notification_template_big_media = 2130903166;
	public static final int notification_template_big_media_narrow = 2130903167;
	public static final int notification_template_lines = 2130903168;
	public static final int notification_template_media = 2130903169;
	public static final int notification_template_part_chronometer = 2130903170;
	public static final int notification_template_part_time = 2130903171;
	public static final int select_dialog_item_material = 2130903187;
	public static final int select_dialog_multichoice_material = 2130903188;
	public static final int select_dialog_singlechoice_material = 2130903189;
	public static final int support_simple_spinner_dropdown_item = 2130903201;
	/**
	 * Declared last though its value 2130903177 is below the 2130903201 of the entry before it, so
	 * source order is not value order; a new entry needs a value not used above, since equal
	 * values can't both be case labels in one switch.
	 */
	public static final int permissions_holder = 2130903177;
}
