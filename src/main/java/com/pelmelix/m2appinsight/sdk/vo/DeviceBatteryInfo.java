/*
 * Holds one battery snapshot: charge and drain rates, level, status, plugged state, temperature
 * and voltage. Both the nine-argument constructor and initialize set every field, so an instance
 * can be filled at creation or reused by calling initialize again. The no-argument constructor
 * leaves the defaults in place.
 */
package com.pelmelix.m2appinsight.sdk.vo;

/**
 * Simple Value Object to contain Device battery information.
 */
public class DeviceBatteryInfo {
    /**
     * Each flag is a distinct bit so changes can be combined with OR, e.g. a level change plus a
     * status change gives 0x01 | 0x04 = 0x05.
     */
    public static final int FLAG_BATTERY_LEVEL_CHANGED = 0x01;
    public static final int FLAG_BATTERY_PLUGGED_STATE_CHANGED = 0x02;
    public static final int FLAG_BATTERY_STATUS_CHANGED = 0x04;

    private double averageChargeRate = 0.0d;
    private double averageDrainRate = 0.0d;
    private double currentDrainRate = 0.0d;
    /**
     * -1 for level, status and plugged state means no reading yet, while temperature and voltage
     * default to 0.
     */
    private int batteryLevel = -1;
    private double averageBatteryLevelChange = 0.0d;
    private int batteryStatus = -1;
    private int pluggedState = -1;
    private int temperature;
    private int voltage;

    public DeviceBatteryInfo() {
    }

    public DeviceBatteryInfo(double averageChargeRate, double averageDrainRate,
                             double currentDrainRate, int batteryLevel, double averageBatteryLevelChange,
                             int batteryStatus, int pluggedState, int temperature, int voltage) {
        // Delegates so that construction and later reuse assign the fields the same way.
        initialize(averageChargeRate, averageDrainRate,
                currentDrainRate, batteryLevel, averageBatteryLevelChange,
                batteryStatus, pluggedState, temperature, voltage);
    }


    public double getAverageBatteryLevelChange() {
        return averageBatteryLevelChange;
    }

    public double getAverageChargeRate() {
        return averageChargeRate;
    }

    public double getAverageDrainRate() {
        return averageDrainRate;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public double getCurrentDrainRate() {
        return currentDrainRate;
    }

    public int getPluggedState() {
        return pluggedState;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    /**
     * Overwrites all nine fields without range checks. Arguments are positional and several share
     * a type, so the call order must match the parameter list.
     */
    public void initialize(double averageChargeRate, double averageDrainRate,
                           double currentDrainRate, int batteryLevel, double averageBatteryLevelChange,
                           int batteryStatus, int pluggedState, int temperature, int voltage) {
        this.averageChargeRate = averageChargeRate;
        this.averageDrainRate = averageDrainRate;
        this.currentDrainRate = currentDrainRate;
        this.batteryLevel = batteryLevel;
        this.averageBatteryLevelChange = averageBatteryLevelChange;
        this.batteryStatus = batteryStatus;
        this.pluggedState = pluggedState;
        this.temperature = temperature;
        this.voltage = voltage;
    }

}
