package com.pelmelix.devicemonitorlibrary;

/**
 * Drawable resource ids.
 * Each field reads R.drawable, so its name must match a drawable resource exactly.
 */
public final class DrawableRes {
    public static final int apprec_get_button = R.drawable.apprec_get_button;
    public static final int apprec_open_button = R.drawable.apprec_open_button;
    public static final int apprec_ripple_button_green = R.drawable.apprec_ripple_button_green;
    public static final int apprec_ripple_button_white = R.drawable.apprec_ripple_button_white;
    public static final int battery_green = R.drawable.battery_green;
    public static final int battery_off = R.drawable.battery_off;
    public static final int battery_red = R.drawable.battery_red;
    public static final int battery_white = R.drawable.battery_white;
    public static final int curved_red_button = R.drawable.curved_red_button;
    public static final int data_green = R.drawable.data_green;
    public static final int data_off = R.drawable.data_off;
    public static final int data_red = R.drawable.data_red;
    public static final int data_white = R.drawable.data_white;
    public static final int green_circle = R.drawable.green_circle;
    public static final int main_app_button_style = R.drawable.main_app_button_style;
    public static final int performance_info_one_halo_circle = R.drawable.performance_info_one_halo_circle;
    public static final int performance_info_three_halo_circle = R.drawable.performance_info_three_halo_circle;
    public static final int performance_info_two_halo_circle = R.drawable.performance_info_two_halo_circle;
    public static final int ram_green = R.drawable.ram_green;
    public static final int ram_off = R.drawable.ram_off;
    public static final int ram_red = R.drawable.ram_red;
    public static final int ram_white = R.drawable.ram_white;
    public static final int red_circle = R.drawable.red_circle;
    public static final int ripple_drawable_mask = R.drawable.ripple_drawable_mask;
    public static final int star_empty = R.drawable.star_empty;
    public static final int star_full = R.drawable.star_full;
    public static final int star_half = R.drawable.star_half;
    public static final int trending_equal = R.drawable.trending_equal;
    public static final int trending_green = R.drawable.trending_green;
    public static final int trending_red = R.drawable.trending_red;
    public static final int usage_green = R.drawable.usage_green;
    public static final int usage_off = R.drawable.usage_off;
    public static final int usage_red = R.drawable.usage_red;
    public static final int usage_white = R.drawable.usage_white;
    public static final int white_bg = R.drawable.white_bg;
    public static final int white_circle = R.drawable.white_circle;
}
