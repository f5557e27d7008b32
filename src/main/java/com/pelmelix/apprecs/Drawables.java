package com.pelmelix.apprecs;

import com.pelmelix.truebooster.R;

/**
 * Drawable resource ids.
 * Each field reads R.drawable, so its name must match a drawable resource exactly.
 */
public final class Drawables {
    public static final int ripple_drawable_mask = R.drawable.ripple_drawable_mask;
}
