package com.pelmelix.devicemonitorlibrary;

/**
 * Drawable resource ids.
 * Each field reads R.drawable, so its name must match a drawable resource exactly.
 */
public final class DrawableIds {
    public static final int ab_intro_dots1 = R.drawable.ab_intro_dots1;
    public static final int ab_intro_dots2 = R.drawable.ab_intro_dots2;
    public static final int ab_intro_dots3 = R.drawable.ab_intro_dots3;
    public static final int as_unknownapp = R.drawable.as_unknownapp;
    public static final int curved_red_button = R.drawable.curved_red_button;
    public static final int down_arrow = R.drawable.down_arrow;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int list_row_selected_button = R.drawable.list_row_selected_button;
    public static final int list_row_unselected_button = R.drawable.list_row_unselected_button;
    public static final int main_app_button_style = R.drawable.main_app_button_style;
    public static final int up_arrow = R.drawable.up_arrow;
}
