package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Keeps track of a history of states per type id, together with
 * counters for them.
 */
public class StateHistory {

    private SparseArray<StateBucket> states;
    /**
     * Maximum history entries per type id. 0 keeps counters but no history.
     */
    private int capacity;


    public StateHistory(int capacity) {
        this.capacity = capacity;
        states = new SparseArray<StateBucket>();
    }

    /**
     * Return the accumulated duration value for the given state
     * @param typeId the type identifier
     * @param state the state
     * @return The duration value
     */
    public synchronized long getDuration(int typeId, int state) {
        StateBucket bucket = this.states.get(typeId);
        if(bucket == null) return 0;
        return bucket.durations.get(state);
    }

    /**
     * Add a state to the history
     * @param typeId The id for the group of history is to add. This maps to a single
     * state/behavior pair
     * @param timestamp The timestamp of the state
     * @param state The state in which the entity is at the timestamp.
     */
    public synchronized void addState(int typeId, long timestamp, int state) {
        // Every call increments the count. A state of 0 is counted but never added to durations or
        // history.
        StateBucket bucket = this.states.get(typeId);
        HistoryEntry historyEntry;


        if( bucket == null ) {
            bucket = new StateBucket();
            this.states.put(typeId, bucket);
        }

        // add one to the counter
        bucket.counts.add(1L);

        if( state != 0 ) {
            // add the state value to the duration statistics
            bucket.durations.add((long) state);

            if( this.capacity != 0 ) {
                LinkedList<HistoryEntry> history = bucket.history;

                // When full, the oldest entry at the tail is reused for the new head entry, so the
                // list stays newest first.
                if( this.capacity <= history.size()) {
                    historyEntry = history.getLast();
                    history.removeLast();
                } else {
                    historyEntry = new HistoryEntry();
                }

                historyEntry.set(timestamp, state);

                history.addFirst(historyEntry);
            }
        }
    }

    /**
     * Return the state-entry count.
     * @param typeId The typeId of which the counter shall be reported.
     * @param state The state-id of which to return the counter.
     * @return The count
     */
    public synchronized long getCount(int typeId, int state) {
        StateBucket bucket = this.states.get(typeId);
        if(bucket == null) return 0;
        return bucket.counts.get(state);
    }

    /**
     * Return a state history
     * @param typeId The entity type-id
     * @param timestamp The starting point for the history or -1 to start from the first value
     * @param count The number of history-steps to go back (at most)
     * @return An array of at most count states, newest first; missing steps are 0
     */
    public synchronized int[] getHistory(int typeId, long timestamp, int count) {
        // Walks back one timestamp unit per slot, filling gaps with 0. With entries 10 (state 5)
        // and 8 (state 3), timestamp -1 and count 4, the result is [5, 0, 3, 0]. This relies on
        // states being added with increasing timestamps.
        int i = 0;
        int[] array;
        if( count < 0 ) count = 0;
        // count is clamped to 0..capacity, so the array is never longer than the history can hold.
        if( count > this.capacity) count = this.capacity;
        array = new int[count];

        StateBucket bucket = this.states.get(typeId);
        LinkedList<HistoryEntry> history;
        if( bucket == null ) {
            history = null;
        } else {
            history = bucket.history;
        }

        if(history == null || history.isEmpty()) {
            // nothing to do
        } else {
            if( timestamp == -1 ) timestamp = history.getFirst().timestamp;

            ListIterator<HistoryEntry> lit = history.listIterator();

            while(lit.hasNext()) {
                HistoryEntry historyEntry = lit.next();

                while( historyEntry.timestamp < timestamp && i < count) {
                    array[i++] = 0;
                    timestamp--;
                }

                // Entries newer than the requested timestamp fail both tests and are skipped.
                if( i == count ) break;

                if( historyEntry.timestamp == timestamp ) {
                    array[i++] = historyEntry.value;
                    timestamp--;
                }
            }
        }


        return array;
    }

}
