package com.pelmelix.devicemonitorlibrary;

/**
 * Drawable resource ids.
 * Each field reads R.drawable, so its name must match a drawable resource exactly.
 */
public final class DrawableResources {
    public static final int arrow_down = R.drawable.arrow_down;
    public static final int arrow_up = R.drawable.arrow_up;
    public static final int ic_launcher = R.drawable.ic_launcher;
}
