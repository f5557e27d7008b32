package com.pelmelix.m2appinsight.sdk.batterytracker;

/**
 * Settings the trackers share: the length of one tracking interval.
 */
class TrackerConfig {

    private final double intervalSeconds;

    TrackerConfig(double intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    double getIntervalSeconds() {
        return intervalSeconds;
    }
}
