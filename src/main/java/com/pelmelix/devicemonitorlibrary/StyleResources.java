package com.pelmelix.devicemonitorlibrary;

/**
 * Style resource ids.
 * Each field reads R.style, so its name must match a style resource exactly.
 */
public final class StyleResources {
    public static final int TextSwitcher_Text = R.style.TextSwitcher_Text;
}
