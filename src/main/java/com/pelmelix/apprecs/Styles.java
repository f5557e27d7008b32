package com.pelmelix.apprecs;

import com.pelmelix.truebooster.R;

/**
 * Style resource ids.
 * Each field reads R.style, so its name must match a style resource exactly.
 */
public final class Styles {
    public static final int CustomActionBarTheme = R.style.CustomActionBarTheme;
}
