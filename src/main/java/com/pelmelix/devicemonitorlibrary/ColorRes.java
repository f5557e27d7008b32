/*
 * Defines a table of named integer identifiers for colours: one public static final int per colour
 * name, with no methods and no mutable state. Other code reads a value as ColorRes.name wherever a
 * colour identifier is expected. Nothing here turns an identifier into an actual colour. Each
 * field is initialised from a literal, so it is a compile-time constant. The Java compiler
 * therefore copies the number into every class that reads it, instead of loading it from this
 * class at run time.
 */
package com.pelmelix.devicemonitorlibrary;

/**
 * The class is final and serves only as a namespace for the constants below, which are reached
 * statically and never through an instance. Callers hold inlined copies of these numbers, so a
 * value edited here reaches another class only after that class is recompiled. Until then, an
 * older build keeps the old number under the same name.
 */
public final class ColorRes {
    /**
     * The fields fall into two alphabetical blocks. This name opens the second, higher block,
     * which starts at 2131427653 and holds only abc_ names plus the switch_thumb_material and
     * vpi__ theme pairs. The lower block holds every other name, from 2131427329 up to yellow at
     * 2131427652. File position therefore does not track value: abc_input_method_navigation_guard,
     * three fields below, is 324 smaller than this one.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131427653; // 0x7f0c0145
    /**
     * Each _dark/_light pair shown takes consecutive values with dark first, because dark sorts
     * before light. Here that gives 2131427653 for dark and 2131427654 for light.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131427654; // 0x7f0c0146
    public static final int abc_color_highlight_material = 2131427655; // 0x7f0c0147
    /**
     * This is the lowest value in the file, 2131427329, and it opens the lower block. It is
     * followed by abc_search_url_text_normal at 2131427330. abc_search_url_text itself, at
     * 2131427660, belongs to the higher block, so closely related names can sit far apart in
     * value.
     */
    public static final int abc_input_method_navigation_guard = 2131427329; // 0x7f0c0001
    public static final int abc_primary_text_disable_only_material_dark = 2131427656; // 0x7f0c0148
    public static final int abc_primary_text_disable_only_material_light = 2131427657; // 0x7f0c0149
    public static final int abc_primary_text_material_dark = 2131427658; // 0x7f0c014a
    public static final int abc_primary_text_material_light = 2131427659; // 0x7f0c014b
    public static final int abc_search_url_text = 2131427660; // 0x7f0c014c
    public static final int abc_search_url_text_normal = 2131427330; // 0x7f0c0002
    public static final int abc_search_url_text_pressed = 2131427331; // 0x7f0c0003
    public static final int abc_search_url_text_selected = 2131427332; // 0x7f0c0004
    public static final int abc_secondary_text_material_dark = 2131427661; // 0x7f0c014d
    public static final int abc_secondary_text_material_light = 2131427662; // 0x7f0c014e
    /**
     * Values in the lower block are not consecutive: abc_search_url_text_selected is 2131427332
     * and accent_material_dark is 2131427334, and no field here holds 2131427333. Computing a
     * value by counting fields, or treating the block as a dense index range, gives wrong numbers.
     */
    public static final int accent_material_dark = 2131427334; // 0x7f0c0006
    public static final int accent_material_light = 2131427335; // 0x7f0c0007
    /**
     * Names are ordered by character code, not case-insensitively. appRowBackgroundColor precedes
     * app_background_primary because uppercase R sorts below underscore, and its value 2131427340
     * is correspondingly one below 2131427341. Keeping that ordering keeps file position and value
     * rising together within a block.
     */
    public static final int appRowBackgroundColor = 2131427340; // 0x7f0c000c
    public static final int app_background_primary = 2131427341; // 0x7f0c000d
    public static final int app_background_secondary = 2131427342; // 0x7f0c000e
    public static final int app_rec_divider_color = 2131427343; // 0x7f0c000f
    public static final int app_recs_help_overlay = 2131427346; // 0x7f0c0012
    public static final int aqua = 2131427347; // 0x7f0c0013
    public static final int backgroundWidgetThemeColor = 2131427350; // 0x7f0c0016
    public static final int background_floating_material_dark = 2131427357; // 0x7f0c001d
    public static final int background_floating_material_light = 2131427358; // 0x7f0c001e
    public static final int background_material_dark = 2131427359; // 0x7f0c001f
    public static final int background_material_light = 2131427360; // 0x7f0c0020
    /**
     * The four battery indicator names take 2131427362 to 2131427365 in the spelling order empty,
     * high, low, normal. Their numeric order therefore reflects spelling rather than any level
     * ranking, and code that maps a battery level to one of them must choose by name.
     */
    public static final int battery_indicator_empty_color = 2131427362; // 0x7f0c0022
    public static final int battery_indicator_high_color = 2131427363; // 0x7f0c0023
    public static final int battery_indicator_low_color = 2131427364; // 0x7f0c0024
    public static final int battery_indicator_normal_color = 2131427365; // 0x7f0c0025
    public static final int blue = 2131427367; // 0x7f0c0027
    public static final int blue_legend = 2131427368; // 0x7f0c0028
    public static final int blue_legend_text = 2131427369; // 0x7f0c0029
    public static final int bright_foreground_disabled_material_dark = 2131427374; // 0x7f0c002e
    public static final int bright_foreground_disabled_material_light = 2131427375; // 0x7f0c002f
    public static final int bright_foreground_inverse_material_dark = 2131427376; // 0x7f0c0030
    public static final int bright_foreground_inverse_material_light = 2131427377; // 0x7f0c0031
    public static final int bright_foreground_material_dark = 2131427378; // 0x7f0c0032
    public static final int bright_foreground_material_light = 2131427379; // 0x7f0c0033
    public static final int button_material_dark = 2131427380; // 0x7f0c0034
    public static final int button_material_light = 2131427381; // 0x7f0c0035
    public static final int button_stroke_color = 2131427382; // 0x7f0c0036
    public static final int button_stroke_color_transparent = 2131427383; // 0x7f0c0037
    public static final int card_background = 2131427384; // 0x7f0c0038
    public static final int cardview_dark_background = 2131427385; // 0x7f0c0039
    public static final int cardview_light_background = 2131427386; // 0x7f0c003a
    public static final int cardview_shadow_end_color = 2131427387; // 0x7f0c003b
    public static final int cardview_shadow_start_color = 2131427388; // 0x7f0c003c
    public static final int category_background = 2131427390; // 0x7f0c003e
    /**
     * color_high, color_low and color_normal, at 2131427392 to 2131427394, follow the same
     * spelling-driven order as the inner_circle_ trio further down (2131427480 to 2131427482). The
     * values carry no ordering of severity.
     */
    public static final int color_high = 2131427392; // 0x7f0c0040
    public static final int color_low = 2131427393; // 0x7f0c0041
    public static final int color_normal = 2131427394; // 0x7f0c0042
    public static final int color_progess_bar_background = 2131427395; // 0x7f0c0043
    public static final int dark_gray = 2131427419; // 0x7f0c005b
    public static final int dark_sky_blue = 2131427420; // 0x7f0c005c
    public static final int default_circle_indicator_fill_color = 2131427422; // 0x7f0c005e
    public static final int default_circle_indicator_page_color = 2131427423; // 0x7f0c005f
    public static final int default_circle_indicator_stroke_color = 2131427424; // 0x7f0c0060
    public static final int default_color = 2131427425; // 0x7f0c0061
    public static final int default_gauge_fill_color = 2131427426; // 0x7f0c0062
    public static final int default_line_indicator_selected_color = 2131427427; // 0x7f0c0063
    public static final int default_line_indicator_unselected_color = 2131427428; // 0x7f0c0064
    public static final int default_title_indicator_footer_color = 2131427429; // 0x7f0c0065
    public static final int default_title_indicator_selected_color = 2131427430; // 0x7f0c0066
    public static final int default_title_indicator_text_color = 2131427431; // 0x7f0c0067
    public static final int default_underline_indicator_selected_color = 2131427432; // 0x7f0c0068
    public static final int default_warning_color = 2131427433; // 0x7f0c0069
    public static final int design_fab_shadow_end_color = 2131427434; // 0x7f0c006a
    public static final int design_fab_shadow_mid_color = 2131427435; // 0x7f0c006b
    public static final int design_fab_shadow_start_color = 2131427436; // 0x7f0c006c
    public static final int design_fab_stroke_end_inner_color = 2131427437; // 0x7f0c006d
    public static final int design_fab_stroke_end_outer_color = 2131427438; // 0x7f0c006e
    public static final int design_fab_stroke_top_inner_color = 2131427439; // 0x7f0c006f
    public static final int design_fab_stroke_top_outer_color = 2131427440; // 0x7f0c0070
    public static final int design_snackbar_background_color = 2131427441; // 0x7f0c0071
    public static final int design_textinput_error_color = 2131427442; // 0x7f0c0072
    public static final int dim_foreground_disabled_material_dark = 2131427443; // 0x7f0c0073
    public static final int dim_foreground_disabled_material_light = 2131427444; // 0x7f0c0074
    public static final int dim_foreground_material_dark = 2131427445; // 0x7f0c0075
    public static final int dim_foreground_material_light = 2131427446; // 0x7f0c0076
    public static final int error_background = 2131427448; // 0x7f0c0078
    public static final int fill_grey = 2131427450; // 0x7f0c007a
    public static final int foreground_material_dark = 2131427453; // 0x7f0c007d
    public static final int foreground_material_light = 2131427454; // 0x7f0c007e
    public static final int get_button_color = 2131427455; // 0x7f0c007f
    public static final int get_button_color_transparent = 2131427456; // 0x7f0c0080
    public static final int ghost_gray = 2131427457; // 0x7f0c0081
    public static final int gray = 2131427458; // 0x7f0c0082
    public static final int green = 2131427460; // 0x7f0c0084
    public static final int green_legend = 2131427461; // 0x7f0c0085
    public static final int green_legend_text = 2131427462; // 0x7f0c0086
    /**
     * guage_fill_color (2131427467) and default_gauge_fill_color (2131427426) are separate
     * constants with different values, so one cannot be used where the other is expected.
     */
    public static final int guage_fill_color = 2131427467; // 0x7f0c008b
    public static final int gun_metal_gray = 2131427468; // 0x7f0c008c
    public static final int highlighted_text_material_dark = 2131427469; // 0x7f0c008d
    public static final int highlighted_text_material_light = 2131427470; // 0x7f0c008e
    public static final int hint_foreground_material_dark = 2131427471; // 0x7f0c008f
    public static final int hint_foreground_material_light = 2131427472; // 0x7f0c0090
    public static final int home_tab_bar_indicator_color_selected = 2131427475; // 0x7f0c0093
    public static final int home_tab_bar_indicator_color_unselected = 2131427476; // 0x7f0c0094
    public static final int home_tab_text_color_selected = 2131427477; // 0x7f0c0095
    public static final int home_tab_text_color_unselected = 2131427478; // 0x7f0c0096
    public static final int inner_blue = 2131427479; // 0x7f0c0097
    public static final int inner_circle_high = 2131427480; // 0x7f0c0098
    public static final int inner_circle_low = 2131427481; // 0x7f0c0099
    public static final int inner_circle_normal = 2131427482; // 0x7f0c009a
    public static final int light_gray = 2131427488; // 0x7f0c00a0
    public static final int light_green = 2131427489; // 0x7f0c00a1
    public static final int light_red = 2131427492; // 0x7f0c00a4
    public static final int m2_dark_blue = 2131427495; // 0x7f0c00a7
    public static final int m2_light_blue = 2131427497; // 0x7f0c00a9
    public static final int m2_medium_blue = 2131427498; // 0x7f0c00aa
    public static final int material_blue_grey_800 = 2131427505; // 0x7f0c00b1
    public static final int material_blue_grey_900 = 2131427506; // 0x7f0c00b2
    public static final int material_blue_grey_950 = 2131427507; // 0x7f0c00b3
    public static final int material_deep_teal_200 = 2131427508; // 0x7f0c00b4
    public static final int material_deep_teal_500 = 2131427509; // 0x7f0c00b5
    public static final int material_grey_100 = 2131427510; // 0x7f0c00b6
    public static final int material_grey_300 = 2131427511; // 0x7f0c00b7
    public static final int material_grey_50 = 2131427512; // 0x7f0c00b8
    public static final int material_grey_600 = 2131427513; // 0x7f0c00b9
    public static final int material_grey_800 = 2131427514; // 0x7f0c00ba
    public static final int material_grey_850 = 2131427515; // 0x7f0c00bb
    public static final int material_grey_900 = 2131427516; // 0x7f0c00bc
    /**
     * navy (2131427517) and navy_blue (2131427518) are distinct constants despite the shared
     * prefix. The shorter name sorts first because it is a prefix of the longer one.
     */
    public static final int navy = 2131427517; // 0x7f0c00bd
    public static final int navy_blue = 2131427518; // 0x7f0c00be
    public static final int night_ocean_blue = 2131427519; // 0x7f0c00bf
    public static final int ocean_blue = 2131427523; // 0x7f0c00c3
    public static final int orange = 2131427527; // 0x7f0c00c7
    public static final int orange_legend = 2131427528; // 0x7f0c00c8
    public static final int orange_legend_text = 2131427529; // 0x7f0c00c9
    public static final int orange_yellow = 2131427530; // 0x7f0c00ca
    public static final int outer_blue = 2131427531; // 0x7f0c00cb
    public static final int overview_text_color = 2131427532; // 0x7f0c00cc
    /**
     * The page_ names sort as five, four, one, three, two, so their values 2131427533 to
     * 2131427537 do not follow page number. page_one_color is 2131427535, not the smallest. A
     * lookup by page index needs an explicit mapping rather than arithmetic from any one constant.
     */
    public static final int page_five_color = 2131427533; // 0x7f0c00cd
    public static final int page_four_color = 2131427534; // 0x7f0c00ce
    public static final int page_one_color = 2131427535; // 0x7f0c00cf
    public static final int page_three_color = 2131427536; // 0x7f0c00d0
    public static final int page_two_color = 2131427537; // 0x7f0c00d1
    /**
     * The same spelling effect applies here: screen three is 2131427542 and screen two is
     * 2131427543, one above it.
     */
    public static final int performance_info_screen_one = 2131427541; // 0x7f0c00d5
    public static final int performance_info_screen_three = 2131427542; // 0x7f0c00d6
    public static final int performance_info_screen_two = 2131427543; // 0x7f0c00d7
    public static final int permissions_background = 2131427544; // 0x7f0c00d8
    public static final int primary_circle_color = 2131427551; // 0x7f0c00df
    public static final int primary_dark_material_dark = 2131427552; // 0x7f0c00e0
    public static final int primary_dark_material_light = 2131427553; // 0x7f0c00e1
    public static final int primary_material_dark = 2131427554; // 0x7f0c00e2
    public static final int primary_material_light = 2131427555; // 0x7f0c00e3
    public static final int primary_text_default_material_dark = 2131427556; // 0x7f0c00e4
    public static final int primary_text_default_material_light = 2131427557; // 0x7f0c00e5
    public static final int primary_text_disabled_material_dark = 2131427558; // 0x7f0c00e6
    public static final int primary_text_disabled_material_light = 2131427559; // 0x7f0c00e7
    public static final int purple = 2131427561; // 0x7f0c00e9
    public static final int recoverable_background_color = 2131427562; // 0x7f0c00ea
    public static final int red = 2131427565; // 0x7f0c00ed
    public static final int ripple_material_dark = 2131427566; // 0x7f0c00ee
    public static final int ripple_material_light = 2131427567; // 0x7f0c00ef
    public static final int secondary_circle_color = 2131427569; // 0x7f0c00f1
    public static final int secondary_text_default_material_dark = 2131427570; // 0x7f0c00f2
    public static final int secondary_text_default_material_light = 2131427571; // 0x7f0c00f3
    public static final int secondary_text_disabled_material_dark = 2131427572; // 0x7f0c00f4
    public static final int secondary_text_disabled_material_light = 2131427573; // 0x7f0c00f5
    public static final int share_color = 2131427574; // 0x7f0c00f6
    public static final int silver = 2131427575; // 0x7f0c00f7
    public static final int similar_app_text_color = 2131427576; // 0x7f0c00f8
    public static final int sky_blue = 2131427577; // 0x7f0c00f9
    public static final int speedBoostDarkBlueBackground = 2131427579; // 0x7f0c00fb
    public static final int speedBoostLightGreenText = 2131427580; // 0x7f0c00fc
    public static final int storage_cleaner_text_color = 2131427584; // 0x7f0c0100
    public static final int switch_thumb_disabled_material_dark = 2131427586; // 0x7f0c0102
    public static final int switch_thumb_disabled_material_light = 2131427587; // 0x7f0c0103
    /**
     * switch_thumb_material_dark and _light (2131427665, 2131427666) belong to the higher block.
     * Yet in the file they sit between switch_thumb_disabled_material_light (2131427587) and
     * switch_thumb_normal_material_dark (2131427588), so adjacent fields here differ by 78.
     */
    public static final int switch_thumb_material_dark = 2131427665; // 0x7f0c0151
    public static final int switch_thumb_material_light = 2131427666; // 0x7f0c0152
    public static final int switch_thumb_normal_material_dark = 2131427588; // 0x7f0c0104
    public static final int switch_thumb_normal_material_light = 2131427589; // 0x7f0c0105
    public static final int tab_bar_color_selected = 2131427592; // 0x7f0c0108
    public static final int tab_bar_color_unselected = 2131427593; // 0x7f0c0109
    public static final int tab_bar_indicator_color_selected = 2131427594; // 0x7f0c010a
    public static final int tab_bar_indicator_color_unselected = 2131427595; // 0x7f0c010b
    public static final int tab_text_color_selected = 2131427596; // 0x7f0c010c
    public static final int tab_text_color_unselected = 2131427597; // 0x7f0c010d
    public static final int teal = 2131427598; // 0x7f0c010e
    public static final int text_color_primary = 2131427605; // 0x7f0c0115
    public static final int text_color_quaternary = 2131427606; // 0x7f0c0116
    public static final int text_color_secondary = 2131427607; // 0x7f0c0117
    public static final int text_color_tertiary = 2131427608; // 0x7f0c0118
    public static final int text_shadow = 2131427609; // 0x7f0c0119
    public static final int toggle_text_color_off = 2131427613; // 0x7f0c011d
    public static final int toggle_text_color_on = 2131427614; // 0x7f0c011e
    public static final int transparent = 2131427616; // 0x7f0c0120
    /**
     * Each transparent_ variant is its own constant per colour and strength, and no value encodes
     * the percentage in its name. transparent_red_ninety_percent is 2131427622, and the seventy
     * and thirty versions follow at 2131427623 and 2131427624 only because of spelling order.
     */
    public static final int transparent_green_ninety_percent = 2131427619; // 0x7f0c0123
    public static final int transparent_overlay = 2131427621; // 0x7f0c0125
    public static final int transparent_red_ninety_percent = 2131427622; // 0x7f0c0126
    public static final int transparent_red_seventy_percent = 2131427623; // 0x7f0c0127
    public static final int transparent_red_thirty_percent = 2131427624; // 0x7f0c0128
    public static final int transparent_white = 2131427625; // 0x7f0c0129
    public static final int transparent_white_seventy_percent = 2131427626; // 0x7f0c012a
    public static final int transparent_white_ten_percent = 2131427627; // 0x7f0c012b
    public static final int transparent_white_thirty_percent = 2131427628; // 0x7f0c012c
    public static final int transparent_white_twenty_percent = 2131427629; // 0x7f0c012d
    public static final int transparent_yellow_seventy_percent = 2131427631; // 0x7f0c012f
    public static final int transparent_yellow_thirty_percent = 2131427632; // 0x7f0c0130
    public static final int trend_arrow_green = 2131427633; // 0x7f0c0131
    public static final int trend_arrow_red = 2131427634; // 0x7f0c0132
    public static final int verticalLineSeperatorForList = 2131427637; // 0x7f0c0135
    public static final int vpi__background_holo_dark = 2131427638; // 0x7f0c0136
    public static final int vpi__background_holo_light = 2131427639; // 0x7f0c0137
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131427640; // 0x7f0c0138
    public static final int vpi__bright_foreground_disabled_holo_light = 2131427641; // 0x7f0c0139
    public static final int vpi__bright_foreground_holo_dark = 2131427642; // 0x7f0c013a
    public static final int vpi__bright_foreground_holo_light = 2131427643; // 0x7f0c013b
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131427644; // 0x7f0c013c
    public static final int vpi__bright_foreground_inverse_holo_light = 2131427645; // 0x7f0c013d
    /**
     * vpi__dark_theme and vpi__light_theme close the higher block at 2131427667 and 2131427668,
     * the largest values in the file. They still appear before white, whose value 2131427650 is
     * lower.
     */
    public static final int vpi__dark_theme = 2131427667; // 0x7f0c0153
    public static final int vpi__light_theme = 2131427668; // 0x7f0c0154
    public static final int white = 2131427650; // 0x7f0c0142
    public static final int white_gray = 2131427651; // 0x7f0c0143
    /**
     * yellow, at 2131427652, is the top of the lower block, and 2131427653 starts the higher
     * block. Values rise strictly within each block and the two ranges do not overlap, so no two
     * constants in the file share a value.
     */
    public static final int yellow = 2131427652; // 0x7f0c0144
}
