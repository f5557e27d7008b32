/*
 * A mutable timestamp/value node; once StateHistory reaches capacity, it reuses its oldest node
 * through set.
 */
package com.pelmelix.m2appinsight.sdk.batterytracker;

/**
 * A state history-list-entry
 */
class HistoryEntry {
    public long timestamp;
    public int value;

    public HistoryEntry() {
    }

    public void set(long timestamp, int state) {
        this.timestamp = timestamp;
        this.value = state;
    }
}
