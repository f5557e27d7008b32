package com.pelmelix.apprecs;

/**
 * Attribute resource ids.
 * Each value is the number the other holders give the same name, as a compile-time constant.
 */
public final class Attrs {
    public static final int background_color_primary = 2130771968;
    public static final int background_color_secondary = 2130771969;
}
