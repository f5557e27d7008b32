package com.pelmelix.resources;

/**
 * Attribute resource ids.
 * Each value is the number the other holders give the same name, as a compile-time constant.
 */
public final class Attr {
    public static final int permission_color_default = 2130771979;
}
