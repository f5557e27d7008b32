/*
 * Holds one battery snapshot in a Runnable, so HomeOverviewFragment.updateBatteryLevel can later
 * run with exactly that snapshot.
 */
package com.tallatra.fragment;

import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;

class BatteryInfoRunnable implements Runnable{
    final HomeOverviewFragment owner;
    final DeviceBatteryInfo batteryInfo;
    
    BatteryInfoRunnable(HomeOverviewFragment fragment, DeviceBatteryInfo batteryInfo){
        owner = fragment;
        this.batteryInfo = batteryInfo;
    }
    
    public void run(){
        owner.updateBatteryLevel(batteryInfo);
    }
}
