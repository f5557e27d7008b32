package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.os.SystemClock;

/**
 * Tracks the time spent in each of three states, with an optional
 * hysteresis delay before falling back to state 0.
 */
class StateTimer {
    // flags against which events are tested
    private int flags;

    // Accumulated time for each state
    private double[] durations;

    // Current state
    private int state;

    // Time of next state
    private long pendingTransitionTime;

    // Timeout time
    private long timeoutMs;

    // Time of the last accumulation
    private long lastElapsed;

    /**
     * Constructor
     *
     * @param flags     Flags against which events are tested
     * @param timeoutMs Timeout time
     */
    public StateTimer(int flags, long timeoutMs) {
        // Starts timing from now, in ms since boot.
        this(flags, timeoutMs, SystemClock.elapsedRealtime());
    }

    /**
     * Constructor
     *
     * @param flags     Flags against which events are tested
     * @param timeoutMs Timeout time
     * @param timestamp The time to start with, in ms since boot
     */
    public StateTimer(int flags, long timeoutMs, long timestamp) {
        this.flags = flags;
        this.timeoutMs = timeoutMs;
        this.lastElapsed = timestamp;
        durations = new double[3];
        state = 0;
        pendingTransitionTime = -1;
    }

    /**
     * Credits the time since the last call to the current state, in seconds. The fall back to
     * state 0 only happens when flags has bit 8. Without it, a pending transition never fires
     * here.
     */
    private void accumulate() {
        long m = SystemClock.elapsedRealtime();
        if (((flags & 8) != 0) && (pendingTransitionTime != -1)) {
            //
            // If we are waiting for the end of the hysteresis time we need to consider accumulating
            // idle time.
            if (pendingTransitionTime < m) {
                // Passed the transition time, add pending time to the passed state
                durations[state] += (pendingTransitionTime - lastElapsed) / 1000.0;
                lastElapsed = pendingTransitionTime;
                state = 0;
                pendingTransitionTime = -1;
            }
        }
        durations[state] += (m - lastElapsed) / 1000.0;
        lastElapsed = m;
    }

    /**
     * @param event     The event code
     * @param eventFlag The flag that must be set for the event to be handled
     */
    public void onEvent(int event, int eventFlag) {
        // Events whose flag is absent from flags are ignored. Elapsed time goes to the old state
        // before it changes. 4 goes to 0, 1 goes to 2, 3 gives 1 only from 0, and 2 gives 1 only
        // from 2. Leaving 2 for 1 arms the timeout, and any other change cancels it.
        synchronized (this) {
            if ((flags & eventFlag) == 0) return;
            accumulate();
            int prevState = state;
            switch (event) {
                case 4:
                    state = 0;
                    break;
                case 3:
                    if (prevState == 0) state = 0x1;
                    break;
                case 1:
                    state = 0x2;
                    break;
                case 2:
                    if (prevState == 0x2) state = 0x1;
                    break;
            }
            if (state != prevState) {
                if ((prevState == 0x2) && (state == 0x1))
                    pendingTransitionTime = SystemClock.elapsedRealtime() + timeoutMs;
                else
                    pendingTransitionTime = -1;
            }
        }
    }

    /**
     * @return The fraction of time spent in each state
     */
    public synchronized double[] getFractions() {
        // Normalizes the stored durations in place and returns the internal array, e.g. 2, 1, 1 s
        // gives 0.5, 0.25, 0.25. A zero total leaves all zeros.
        accumulate();
        double total = 0;
        int i = 0;
        while (i < 3) {
            total += durations[i];
            i++;
        }
        if (total == 0) total = 1;
        i = 0;
        while (i < 3) {
            durations[i] /= total;
            i++;
        }
        return durations;
    }

    /**
     * Resets the values after capture
     */
    public synchronized void reset() {
        // Clears durations only. State, pending transition and last accumulation time carry over
        // into the next capture.
        int i = 0;
        while (i < 3) {
            durations[i] = 0;
            i++;
        }
    }

    /**
     * @return Current state
     */
    public int getState() {
        return state;
    }
}
