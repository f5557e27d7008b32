/*
 * Maps layout names to fixed int identifiers: one public static final int per layout, with no
 * methods or state. Callers read LayoutResources.name wherever a layout identifier is expected.
 * Each value is a compile-time constant and is copied into every reading class when that class is
 * compiled. Fields are listed in character-code order of their names, and values rise strictly
 * down the file within 2130903040 to 2130903233. The trailing comments give these in hex as
 * 0x7f030000 to 0x7f0300c1.
 */
package com.pelmelix.devicemonitorlibrary;

/**
 * The final class acts only as a static namespace. Because readers hold inlined copies, changing a
 * value here without recompiling those readers leaves them using the old number.
 */
public final class LayoutResources {
    /**
     * This is the lowest value and the base of the table: 2130903040, or 0x7f030000. Every other
     * entry's offset from it equals its low hex digits. For example, abc_select_dialog_material is
     * 2130903064, offset 24, written 0x7f030018.
     */
    public static final int abc_action_bar_title_item = 2130903040; // 0x7f030000
    public static final int abc_action_bar_up_container = 2130903041; // 0x7f030001
    public static final int abc_action_bar_view_list_nav_layout = 2130903042; // 0x7f030002
    public static final int abc_action_menu_item_layout = 2130903043; // 0x7f030003
    public static final int abc_action_menu_layout = 2130903044; // 0x7f030004
    public static final int abc_action_mode_bar = 2130903045; // 0x7f030005
    public static final int abc_action_mode_close_item_material = 2130903046; // 0x7f030006
    public static final int abc_activity_chooser_view = 2130903047; // 0x7f030007
    public static final int abc_activity_chooser_view_list_item = 2130903048; // 0x7f030008
    public static final int abc_alert_dialog_button_bar_material = 2130903049; // 0x7f030009
    public static final int abc_alert_dialog_material = 2130903050; // 0x7f03000a
    public static final int abc_dialog_title_material = 2130903051; // 0x7f03000b
    public static final int abc_expanded_menu_layout = 2130903052; // 0x7f03000c
    public static final int abc_list_menu_item_checkbox = 2130903053; // 0x7f03000d
    public static final int abc_list_menu_item_icon = 2130903054; // 0x7f03000e
    public static final int abc_list_menu_item_layout = 2130903055; // 0x7f03000f
    public static final int abc_list_menu_item_radio = 2130903056; // 0x7f030010
    public static final int abc_popup_menu_item_layout = 2130903057; // 0x7f030011
    public static final int abc_screen_content_include = 2130903058; // 0x7f030012
    public static final int abc_screen_simple = 2130903059; // 0x7f030013
    public static final int abc_screen_simple_overlay_action_mode = 2130903060; // 0x7f030014
    public static final int abc_screen_toolbar = 2130903061; // 0x7f030015
    public static final int abc_search_dropdown_item_icons_2line = 2130903062; // 0x7f030016
    public static final int abc_search_view = 2130903063; // 0x7f030017
    public static final int abc_select_dialog_material = 2130903064; // 0x7f030018
    /**
     * Offsets jump from 24 to 28 here, and gaps recur further down. For instance, the values go
     * from 2130903145 for final_boost_device_complete_fragment to 2130903164 for
     * notification_media_action. A field's position in the list is therefore not its offset, and
     * an identifier cannot be computed by counting entries.
     */
    public static final int actionbar = 2130903068; // 0x7f03001c
    public static final int activity_boost_device_complete = 2130903070; // 0x7f03001e
    public static final int activity_optimize_device = 2130903071; // 0x7f03001f
    /**
     * app_rec_row precedes app_recommendations_fragment_layout because underscore sorts below
     * lowercase o. Their values, 2130903076 and 2130903077, follow that character-code order, as
     * do the app_recs_ entries after them.
     */
    public static final int app_details_pop_up_fragment_layout = 2130903073; // 0x7f030021
    public static final int app_rec_row = 2130903076; // 0x7f030024
    public static final int app_recommendations_fragment_layout = 2130903077; // 0x7f030025
    public static final int app_recommendations_list_item = 2130903078; // 0x7f030026
    public static final int app_recs_category_picker_layout = 2130903079; // 0x7f030027
    public static final int app_recs_category_row = 2130903080; // 0x7f030028
    public static final int app_recs_category_sub_row = 2130903081; // 0x7f030029
    public static final int app_recs_details_fragment = 2130903082; // 0x7f03002a
    public static final int app_recs_details_screenshots_fragment = 2130903083; // 0x7f03002b
    public static final int app_search_engine_list_fragment = 2130903084; // 0x7f03002c
    public static final int app_search_engine_tab_holder_fragment_layout = 2130903085; // 0x7f03002d
    public static final int apps_stopped_savings_circle_layout = 2130903088; // 0x7f030030
    /**
     * apps_ names come after every app_ name because s sorts above underscore. So
     * apps_stopped_savings_layout, at 2130903089, is above
     * app_search_engine_tab_holder_fragment_layout at 2130903085.
     */
    public static final int apps_stopped_savings_layout = 2130903089; // 0x7f030031
    public static final int apps_turn_back_on_layout = 2130903090; // 0x7f030032
    public static final int apps_turn_back_on_row = 2130903091; // 0x7f030033
    public static final int boost_device_complete_fragment = 2130903098; // 0x7f03003a
    public static final int boost_device_tutorial_holder_layout = 2130903099; // 0x7f03003b
    public static final int boost_list_row = 2130903100; // 0x7f03003c
    public static final int boost_savings_layout = 2130903101; // 0x7f03003d
    public static final int boost_summary_layout = 2130903102; // 0x7f03003e
    public static final int boost_summary_swap_cards_layout = 2130903103; // 0x7f03003f
    /**
     * boost_tutorial_info_layout_one, _three and _two take 2130903104, 2130903105 and 2130903106
     * in spelling order. Stepping through tutorial pages by adding one to the first identifier
     * would therefore reach three before two.
     */
    public static final int boost_tutorial_info_layout_one = 2130903104; // 0x7f030040
    public static final int boost_tutorial_info_layout_three = 2130903105; // 0x7f030041
    public static final int boost_tutorial_info_layout_two = 2130903106; // 0x7f030042
    public static final int cleaner_summary_layout = 2130903107; // 0x7f030043
    public static final int community_report_row = 2130903113; // 0x7f030049
    public static final int country_select_adapter = 2130903114; // 0x7f03004a
    public static final int custom_spinner_text_layout = 2130903118; // 0x7f03004e
    public static final int data_usage_app_list_fragment = 2130903120; // 0x7f030050
    public static final int data_usage_grid_item = 2130903121; // 0x7f030051
    public static final int design_layout_snackbar = 2130903123; // 0x7f030053
    public static final int design_layout_snackbar_include = 2130903124; // 0x7f030054
    public static final int design_layout_tab_icon = 2130903125; // 0x7f030055
    public static final int design_layout_tab_text = 2130903126; // 0x7f030056
    public static final int design_menu_item_action_area = 2130903127; // 0x7f030057
    public static final int design_navigation_item = 2130903128; // 0x7f030058
    public static final int design_navigation_item_header = 2130903129; // 0x7f030059
    public static final int design_navigation_item_separator = 2130903130; // 0x7f03005a
    public static final int design_navigation_item_subheader = 2130903131; // 0x7f03005b
    public static final int design_navigation_menu = 2130903132; // 0x7f03005c
    public static final int design_navigation_menu_item = 2130903133; // 0x7f03005d
    public static final int device_battery_fragment_layout = 2130903134; // 0x7f03005e
    public static final int device_cleaner_child = 2130903135; // 0x7f03005f
    public static final int device_cleaner_fragment_layout = 2130903136; // 0x7f030060
    public static final int device_cleaner_title = 2130903137; // 0x7f030061
    public static final int device_network_fragment_layout = 2130903138; // 0x7f030062
    public static final int device_speed_fragment_layout = 2130903139; // 0x7f030063
    public static final int device_storage_fragment_layout = 2130903140; // 0x7f030064
    public static final int device_storage_tab_fragment = 2130903141; // 0x7f030065
    public static final int edit_data_plan_fragment = 2130903143; // 0x7f030067
    public static final int final_boost_device_complete_fragment = 2130903145; // 0x7f030069
    public static final int notification_media_action = 2130903164; // 0x7f03007c
    public static final int notification_media_cancel_action = 2130903165; // 0x7f03007d
    public static final int notification_template_big_media = 2130903166; // 0x7f03007e
    public static final int notification_template_big_media_narrow = 2130903167; // 0x7f03007f
    public static final int notification_template_lines = 2130903168; // 0x7f030080
    public static final int notification_template_media = 2130903169; // 0x7f030081
    public static final int notification_template_part_chronometer = 2130903170; // 0x7f030082
    public static final int notification_template_part_time = 2130903171; // 0x7f030083
    public static final int null_row_item = 2130903172; // 0x7f030084
    public static final int percentile_bars = 2130903176; // 0x7f030088
    public static final int permissions_holder = 2130903177; // 0x7f030089
    public static final int recoverable_scrollview_layout = 2130903180; // 0x7f03008c
    public static final int recoverable_stats_boosted_layout = 2130903181; // 0x7f03008d
    public static final int recoverable_stats_pre_boost_layout = 2130903182; // 0x7f03008e
    public static final int screenshot_layout = 2130903185; // 0x7f030091
    public static final int select_country_fragment = 2130903186; // 0x7f030092
    public static final int select_dialog_item_material = 2130903187; // 0x7f030093
    public static final int select_dialog_multichoice_material = 2130903188; // 0x7f030094
    public static final int select_dialog_singlechoice_material = 2130903189; // 0x7f030095
    public static final int similar_app = 2130903196; // 0x7f03009c
    public static final int single_boost_device_complete_fragment = 2130903197; // 0x7f03009d
    public static final int storage_clean_complete_fragment = 2130903199; // 0x7f03009f
    public static final int storage_cleaner_adapter = 2130903200; // 0x7f0300a0
    public static final int support_simple_spinner_dropdown_item = 2130903201; // 0x7f0300a1
    public static final int title_row_layout = 2130903218; // 0x7f0300b2
    public static final int toggle_components_layout = 2130903219; // 0x7f0300b3
    public static final int toggle_device_components_horizontal_layout = 2130903220; // 0x7f0300b4
    /**
     * toggle_device_components_layout is 2130903221 and toggle_device_components_layout2 is
     * 2130903222. The name with the trailing digit sorts right after its prefix, and the two are
     * separate constants that must each be referenced by name.
     */
    public static final int toggle_device_components_layout = 2130903221; // 0x7f0300b5
    public static final int toggle_device_components_layout2 = 2130903222; // 0x7f0300b6
    public static final int wave_animation_layout = 2130903230; // 0x7f0300be
    public static final int white_list_app_list_row = 2130903231; // 0x7f0300bf
    public static final int white_list_app_row = 2130903232; // 0x7f0300c0
    /**
     * white_list_fragment_layout holds the largest value, 2130903233 (0x7f0300c1), offset 193 from
     * the base. Values rise strictly through the file, so no two constants here are equal, and any
     * of them can appear together as case labels in one switch statement.
     */
    public static final int white_list_fragment_layout = 2130903233; // 0x7f0300c1
}
