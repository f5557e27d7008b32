package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Statistic record to store gps state times and satellite count
 */
public class GpsStateRecord extends StatsBase {
    /**
     * Always three values, one per state.
     */
    public double[] stateTimes;
    public int satelliteCount;

    /**
     * Constructor
     */
    private GpsStateRecord() {
        stateTimes = new double[3];
    }

    /**
     * Reuses a pooled record when there is one; setValues overwrites every field.
     */
    public static GpsStateRecord obtain() {
        GpsStateRecord instance = pool.obtain();

        if (instance == null) instance = new GpsStateRecord();

        return instance;
    }

    @Override
    public void write(OutputStreamWriter writer) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append("GPS-state-times");
        for (int p = 0; p < stateTimes.length; p++) {
            builder.append(" ").append(stateTimes[p]);
        }
        // Example output: "GPS-state-times 0.5 0.25 0.25\nGPS-sattelites 4\n".
        builder.append("\nGPS-sattelites ").append(satelliteCount).append("\n");
        writer.write(builder.toString());
    }

    /**
     * Store state times and satellite count
     *
     * @param times  State times
     * @param sattel Count of satellites
     */
    public void setValues(double[] times, int sattel) {
        // times must have at least three elements, or an ArrayIndexOutOfBoundsException is thrown.
        // Only the first three are copied.
        int p = 0;
        while (p < 3) {
            stateTimes[p] = times[p];
            p++;
        }
        this.satelliteCount = sattel;
    }

    @Override
    public void recycle() {
        // Hands this record back to the shared pool for a later obtain.
        pool.release(this);
    }

    /** The object pool */
    private static ObjectPool<GpsStateRecord> pool = new ObjectPool<>();


}
