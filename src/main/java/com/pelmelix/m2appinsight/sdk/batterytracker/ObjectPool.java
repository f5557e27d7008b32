package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.util.ArrayDeque;

/**
 * Keeps up to 16 released objects for reuse; obtain returns null when none is free.
 */
class ObjectPool<T> {

    private final ArrayDeque<T> free = new ArrayDeque<>();

    synchronized T obtain() {
        return free.poll();
    }

    synchronized void release(T object) {
        if (free.size() < 16) {
            free.push(object);
        }
    }
}
