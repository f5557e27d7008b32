package com.pelmelix.m2appinsight.sdk.service;

import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * Per-uid byte counters, which Robolectric's TrafficStats shadow does not keep.
 */
@Implements(TrafficStats.class)
public class UidTrafficShadow extends ShadowTrafficStats {

    static final Map<Integer, long[]> bytes = new HashMap<>();

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return bytes.containsKey(uid) ? bytes.get(uid)[0] : -1;
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return bytes.containsKey(uid) ? bytes.get(uid)[1] : -1;
    }
}
