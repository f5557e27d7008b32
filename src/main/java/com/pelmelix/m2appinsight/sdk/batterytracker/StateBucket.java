package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.util.LinkedList;

/**
 * Wraps the history and counters recorded for one type id
 */
class StateBucket {
    /** The history of each entity */
    public LinkedList<HistoryEntry> history;
    public TimeCounter durations;
    public TimeCounter counts;

    /**
     * All three are created here, so StateHistory reads them without null checks.
     */
    public StateBucket() {
        this.history = new LinkedList<HistoryEntry>();
        this.durations = new TimeCounter();
        this.counts = new TimeCounter();
    }
}
