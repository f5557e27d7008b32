package com.pelmelix.metricreportslibrary;

/**
 * Animation resource ids.
 * Each value is the number the other holders give the same name, as a compile-time constant.
 */
public final class AnimIds {
    public static final int push_left_in = 2130968603;
}
