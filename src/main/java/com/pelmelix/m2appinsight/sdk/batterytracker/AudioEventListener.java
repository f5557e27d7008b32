package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.util.Iterator;

/**
 * Keeps the tracker's set of playing uids: one entry per start, all of a uid's entries dropped
 * when it stops.
 */
class AudioEventListener extends LocationEventAdapter {

    final AudioBatteryTracker owner;
    private int sessionCount = 0;

    AudioEventListener(AudioBatteryTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onUidStateOn(int uid) {
        synchronized (owner.stateEntries) {
            owner.stateEntries.add(new AudioStateEntry(uid, ++sessionCount));
        }
    }

    @Override
    public void onUidStateOff(int uid) {
        synchronized (owner.stateEntries) {
            for (Iterator<AudioStateEntry> i = owner.stateEntries.iterator(); i.hasNext(); ) {
                if (i.next().id == uid) {
                    i.remove();
                }
            }
        }
    }
}
