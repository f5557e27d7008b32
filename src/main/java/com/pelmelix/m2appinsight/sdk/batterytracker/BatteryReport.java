package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.util.SparseArray;

/**
 * What one tracker saw in one interval, for the device and per uid.
 */
class BatteryReport {

    StateFlag state;
    final SparseArray<StateFlag> uidStates = new SparseArray<>();
    GpsStateRecord gpsRecord;
    final SparseArray<GpsStateRecord> uidGpsRecords = new SparseArray<>();

    static BatteryReport obtain() {
        return new BatteryReport();
    }

    void setState(StateFlag state) {
        this.state = state;
    }

    void addState(int uid, StateFlag state) {
        uidStates.put(uid, state);
    }

    void addGpsRecord(GpsStateRecord record) {
        gpsRecord = record;
    }

    void addUidGpsRecord(int uid, GpsStateRecord record) {
        uidGpsRecords.put(uid, record);
    }
}
