/*
 * Orders uids ascending by subtraction. The uids ForegroundAppTracker sorts lie between
 * Process.FIRST_APPLICATION_UID and 65535, so the difference cannot overflow.
 */
package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.util.Comparator;

class UidComparator implements Comparator {
    final ForegroundAppTracker tracker;

    UidComparator(ForegroundAppTracker paramForegroundAppTracker) {
        this.tracker = paramForegroundAppTracker;
    }

    public int compareUids(Integer uid1, Integer uid2) {
        return uid1 - uid2;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUids((Integer)lhs, (Integer)rhs);
    }
}
