package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * Sums the values added to it over time windows: get(0) all time, get(1) the last minute,
 * get(2) the last hour, get(3) the last day.
 */
class TimeCounter {

    private static final long[] WINDOWS_MS = {0, 60000L, 3600000L, 86400000L};

    private long total;
    private final ArrayDeque<long[]> recent = new ArrayDeque<>();

    synchronized void add(long value) {
        long now = SystemClock.elapsedRealtime();
        total += value;
        recent.addLast(new long[]{now, value});
        while (now - recent.peekFirst()[0] > WINDOWS_MS[WINDOWS_MS.length - 1]) {
            recent.removeFirst();
        }
    }

    synchronized long get(int window) {
        if (window <= 0 || window >= WINDOWS_MS.length) {
            return total;
        }
        long since = SystemClock.elapsedRealtime() - WINDOWS_MS[window];
        long sum = 0;
        for (long[] entry : recent) {
            if (entry[0] >= since) {
                sum += entry[1];
            }
        }
        return sum;
    }
}
