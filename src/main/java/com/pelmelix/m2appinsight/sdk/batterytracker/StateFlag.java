package com.pelmelix.m2appinsight.sdk.batterytracker;

/**
 * Whether a part was in use during the interval.
 */
class StateFlag {

    private boolean active;

    static StateFlag obtain() {
        return new StateFlag();
    }

    void setActive(boolean active) {
        this.active = active;
    }

    boolean isActive() {
        return active;
    }
}
