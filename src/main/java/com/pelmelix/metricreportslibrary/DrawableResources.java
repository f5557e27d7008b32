package com.pelmelix.metricreportslibrary;

import com.pelmelix.truebooster.R;

/**
 * Drawable resource ids.
 * Each field reads R.drawable, so its name must match a drawable resource exactly.
 */
public final class DrawableResources {
    public static final int green_circle = R.drawable.green_circle;
    public static final int red_circle = R.drawable.red_circle;
    public static final int report_faq_white = R.drawable.report_faq_white;
    public static final int white_circle = R.drawable.white_circle;
}
