package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the trackers register for per-uid audio and GPS events. Android hands such events only to
 * system components, so an installed app has no source for them: isSupported is false and the
 * trackers then rely on the device-wide readings (music active, GPS status).
 */
final class BatteryEventHub {

    private static final List<AudioEventSink> sinks = new CopyOnWriteArrayList<>();

    static boolean isSupported() {
        return false;
    }

    static void addListener(AudioEventSink sink) {
        sinks.add(sink);
    }

    static void removeListener(AudioEventSink sink) {
        sinks.remove(sink);
    }
}
