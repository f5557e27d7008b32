package com.pelmelix.apprecs;

import com.pelmelix.truebooster.R;

/**
 * View resource ids.
 * Names that another holder already numbers keep that number as a constant; the rest read R.
 */
public final class Ids {
    public static final int actionBarText = 2131493003;
    public static final int actionbar_background = R.id.actionbar_background;
    public static final int actionbar_help_overlay = R.id.actionbar_help_overlay;
    public static final int back_button_layout = R.id.back_button_layout;
    public static final int fragment_holder = R.id.fragment_holder;
    public static final int menuButton = R.id.menuButton;
}
