package com.pelmelix.apprecs;

import com.pelmelix.truebooster.R;

/**
 * Color resource ids.
 * Each field reads R.color, so its name must match a color resource exactly.
 */
public final class Colors {
    public static final int action_bar_color = R.color.action_bar_color;
    public static final int action_bar_color_pressed = R.color.action_bar_color_pressed;
    public static final int action_bar_color_secondary = R.color.action_bar_color_secondary;
    public static final int tool_bar_color = R.color.tool_bar_color;
    public static final int tutorial_background = R.color.tutorial_background;
}
