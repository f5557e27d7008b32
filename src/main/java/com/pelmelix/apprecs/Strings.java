package com.pelmelix.apprecs;

import com.pelmelix.truebooster.R;

/**
 * String resource ids.
 * Names that another holder already numbers keep that number as a constant; the rest read R.
 */
public final class Strings {
    public static final int app_details = R.string.app_details;
    public static final int app_search_engine = 2131034240;
}
