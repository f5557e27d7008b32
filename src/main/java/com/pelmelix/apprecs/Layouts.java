package com.pelmelix.apprecs;

import com.pelmelix.truebooster.R;

/**
 * Layout resource ids.
 * Each field reads R.layout, so its name must match a layout resource exactly.
 */
public final class Layouts {
    public static final int action_bar_with_menu = R.layout.action_bar_with_menu;
    public static final int app_quest_activity_layout = R.layout.app_quest_activity_layout;
    public static final int fragment_holder_no_action_bar_activity = R.layout.fragment_holder_no_action_bar_activity;
}
