package com.pelmelix.resources;

/**
 * Color resource ids.
 * Each value is the number the other holders give the same name, as a compile-time constant.
 */
public final class ColorRes {
    public static final int default_color = 2131427425;
    public static final int default_warning_color = 2131427433;
    public static final int transparent_overlay = 2131427621;
}
