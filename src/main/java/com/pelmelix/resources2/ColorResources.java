/*
 * Lists color resource ids as int constants that callers reference by name. Most fields are set
 * where they are declared and are compile-time constants, so the compiler copies their values into
 * any class that uses them. Six fields are blank finals assigned in the static block instead.
 * Those are not constant expressions, so readers fetch them at run time, which first initializes
 * this class, and they cannot serve as switch case labels. The values are grouped by field name
 * rather than sorted, so the fields carry no ordering to rely on.
 */
package com.pelmelix.resources2;

/**
 * Color resource ids.
 */
public final class ColorResources {

    /**
     * A value changed here reaches other classes only after they are recompiled, since the
     * constant is copied into their bytecode.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131427653;
    public static final int abc_background_cache_hint_selector_material_light = 2131427654;
    public static final int abc_color_highlight_material = 2131427655;
    /**
     * This value is lower than the one on the field above it; ids here follow field names, not
     * numeric order.
     */
    public static final int abc_input_method_navigation_guard = 2131427329;
    public static final int abc_primary_text_disable_only_material_dark = 2131427656;
    public static final int abc_primary_text_disable_only_material_light = 2131427657;
    public static final int abc_primary_text_material_dark = 2131427658;
    public static final int abc_primary_text_material_light = 2131427659;
    public static final int abc_search_url_text = 2131427660;
    public static final int abc_search_url_text_normal = 2131427330;
    public static final int abc_search_url_text_pressed = 2131427331;
    public static final int abc_search_url_text_selected = 2131427332;
    public static final int abc_secondary_text_material_dark = 2131427661;
    public static final int abc_secondary_text_material_light = 2131427662;
    public static final int accent_material_dark = 2131427334;
    public static final int accent_material_light = 2131427335;
    public static final int background_floating_material_dark = 2131427357;
    public static final int background_floating_material_light = 2131427358;
    public static final int background_material_dark = 2131427359;
    public static final int background_material_light = 2131427360;

    // Battery Indicator Colors start //
    public static final int battery_indicator_empty_color;
    /**
     * Declared without a value; the static block must assign each of these exactly once, or
     * compilation fails.
     */
    public static final int battery_indicator_high_color;
    public static final int battery_indicator_low_color;
    public static final int battery_indicator_normal_color;
    // Battery Indicator Colors end //

    public static final int bright_foreground_disabled_material_dark = 2131427374;
    public static final int bright_foreground_disabled_material_light = 2131427375;
    public static final int bright_foreground_inverse_material_dark = 2131427376;
    public static final int bright_foreground_inverse_material_light = 2131427377;
    public static final int bright_foreground_material_dark = 2131427378;
    public static final int bright_foreground_material_light = 2131427379;
    public static final int button_material_dark = 2131427380;
    public static final int button_material_light = 2131427381;
    public static final int cardview_dark_background = 2131427385;
    public static final int cardview_light_background = 2131427386;
    public static final int cardview_shadow_end_color = 2131427387;
    public static final int cardview_shadow_start_color = 2131427388;
    public static final int default_color = 2131427425;
    public static final int default_warning_color = 2131427433;
    public static final int design_fab_shadow_end_color = 2131427434;
    public static final int design_fab_shadow_mid_color = 2131427435;
    public static final int design_fab_shadow_start_color = 2131427436;
    public static final int design_fab_stroke_end_inner_color = 2131427437;
    public static final int design_fab_stroke_end_outer_color = 2131427438;
    public static final int design_fab_stroke_top_inner_color = 2131427439;
    public static final int design_fab_stroke_top_outer_color = 2131427440;
    public static final int design_snackbar_background_color = 2131427441;
    public static final int design_textinput_error_color = 2131427442;
    public static final int dim_foreground_disabled_material_dark = 2131427443;
    public static final int dim_foreground_disabled_material_light = 2131427444;
    public static final int dim_foreground_material_dark = 2131427445;
    public static final int dim_foreground_material_light = 2131427446;
    public static final int foreground_material_dark = 2131427453;
    public static final int foreground_material_light = 2131427454;
    public static final int highlighted_text_material_dark = 2131427469;
    public static final int highlighted_text_material_light = 2131427470;
    public static final int hint_foreground_material_dark = 2131427471;
    public static final int hint_foreground_material_light = 2131427472;
    public static final int material_blue_grey_800 = 2131427505;
    public static final int material_blue_grey_900 = 2131427506;
    public static final int material_blue_grey_950 = 2131427507;
    public static final int material_deep_teal_200 = 2131427508;
    public static final int material_deep_teal_500 = 2131427509;
    public static final int material_grey_100 = 2131427510;
    public static final int material_grey_300 = 2131427511;
    public static final int material_grey_50 = 2131427512;
    public static final int material_grey_600 = 2131427513;
    public static final int material_grey_800 = 2131427514;
    public static final int material_grey_850 = 2131427515;
    public static final int material_grey_900 = 2131427516;
    public static final int permissions_background = 2131427544;
    public static final int primary_dark_material_dark = 2131427552;
    public static final int primary_dark_material_light = 2131427553;
    public static final int primary_material_dark = 2131427554;
    public static final int primary_material_light = 2131427555;
    public static final int primary_text_default_material_dark = 2131427556;
    public static final int primary_text_default_material_light = 2131427557;
    public static final int primary_text_disabled_material_dark = 2131427558;
    public static final int primary_text_disabled_material_light = 2131427559;
    public static final int ripple_material_dark = 2131427566;
    public static final int ripple_material_light = 2131427567;
    public static final int secondary_text_default_material_dark = 2131427570;
    public static final int secondary_text_default_material_light = 2131427571;
    public static final int secondary_text_disabled_material_dark = 2131427572;
    public static final int secondary_text_disabled_material_light = 2131427573;
    public static final int switch_thumb_disabled_material_dark = 2131427586;
    public static final int switch_thumb_disabled_material_light = 2131427587;
    public static final int switch_thumb_material_dark = 2131427665;
    public static final int switch_thumb_material_light = 2131427666;
    public static final int switch_thumb_normal_material_dark = 2131427588;
    public static final int switch_thumb_normal_material_light = 2131427589;
    /**
     * Blank finals like the battery fields, assigned in the static block together with them.
     */
    public static final int toggle_text_color_off;
    public static final int toggle_text_color_on;
    /**
     * This field and those after it are compile-time constants again.
     */
    public static final int transparent = 2131427616;
    public static final int transparent_overlay = 2131427621;
    public static final int transparent_white_thirty_percent = 2131427628;
    public static final int white = 2131427650;

    static {
        // Runs once, when the class is first initialized; a read of any of these six fields from
        // another class triggers that initialization if nothing else has.
        battery_indicator_empty_color = 2131427362;
        battery_indicator_high_color = 2131427363;
        battery_indicator_low_color = 2131427364;
        battery_indicator_normal_color = 2131427365;
        // These two assignments cover the toggle fields declared without values above.
        toggle_text_color_off = 2131427613;
        toggle_text_color_on = 2131427614;
    }
}
