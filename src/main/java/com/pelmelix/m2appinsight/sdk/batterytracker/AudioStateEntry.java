package com.pelmelix.m2appinsight.sdk.batterytracker;

/**
 * A uid playing audio (id) and the playback session it started (state), ordered by uid.
 */
class AudioStateEntry implements Comparable<AudioStateEntry> {

    final int id;
    final int state;

    AudioStateEntry(int id, int state) {
        this.id = id;
        this.state = state;
    }

    @Override
    public int compareTo(AudioStateEntry other) {
        return id != other.id ? Integer.compare(id, other.id) : Integer.compare(state, other.state);
    }
}
