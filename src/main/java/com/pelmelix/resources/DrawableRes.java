package com.pelmelix.resources;

import com.pelmelix.truebooster.R;

/**
 * Drawable resource ids.
 * Each field reads R.drawable, so its name must match a drawable resource exactly.
 */
public final class DrawableRes {
    public static final int access_location_icon = R.drawable.access_location_icon;
    public static final int access_location_permission = R.drawable.access_location_permission;
    public static final int external_storage_icon = R.drawable.external_storage_icon;
    public static final int package_usage_stats_icon = R.drawable.package_usage_stats_icon;
    public static final int read_phone_state_icon = R.drawable.read_phone_state_icon;
    public static final int read_phone_state_permission = R.drawable.read_phone_state_permission;
    public static final int usage_stats_permission = R.drawable.usage_stats_permission;
}
