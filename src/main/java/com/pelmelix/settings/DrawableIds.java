package com.pelmelix.settings;

import com.pelmelix.truebooster.R;

/**
 * Drawable resource ids.
 * Each field reads R.drawable, so its name must match a drawable resource exactly.
 */
public final class DrawableIds {
    public static final int battery_saver_volume_icon_0_default = R.drawable.battery_saver_volume_icon_0_default;
    public static final int battery_saver_volume_icon_1_pressed = R.drawable.battery_saver_volume_icon_1_pressed;
    public static final int battery_saver_volume_icon_2_pressed = R.drawable.battery_saver_volume_icon_2_pressed;
    public static final int battery_saver_volume_icon_3_pressed = R.drawable.battery_saver_volume_icon_3_pressed;
    public static final int battery_saver_volume_icon_full_pressed = R.drawable.battery_saver_volume_icon_full_pressed;
}
