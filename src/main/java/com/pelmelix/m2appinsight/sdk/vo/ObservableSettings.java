/*
 * Holds process-wide timing values and tells every registered Observer when the cycle count, last
 * event time or event time is set. The two interval getters return fixed values of 600000 ms and
 * 15000 ms, which have no setters. getInstance creates the single instance on first use.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import java.util.Observable;

public class ObservableSettings extends Observable {

    private static ObservableSettings instance;

    private int longIntervalMs = 600000;
    private int shortIntervalMs = 15000;

    private int cycleCount;
    private long lastEventTime;
    private long eventTime;

    /**
     * The first object built becomes the shared instance; building a second one throws.
     */
    public ObservableSettings() throws Exception {
        if (instance != null) {
            throw new Exception("This is a singleton.  Only one instance should be created.");

        } else {
            instance = this;
        }
    }

    public static ObservableSettings getInstance() {
        if (instance == null) {
            try {
                // An exception from the constructor is swallowed here, and whatever instance holds
                // is returned.
                instance = new ObservableSettings();
            } catch (Exception e) {

            }
        }
        return instance;
    }

    public void setCycleCount(int count) {
        cycleCount = count;
        // setChanged must come before notifyObservers, because Observable notifies only when
        // marked changed. The observers receive a null argument.
        setChanged();
        notifyObservers();
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
        setChanged();
        notifyObservers();
    }

    public int getLongIntervalMs() {
        return longIntervalMs;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
        setChanged();
        notifyObservers();
    }

    public int getShortIntervalMs() {
        return shortIntervalMs;
    }
}
