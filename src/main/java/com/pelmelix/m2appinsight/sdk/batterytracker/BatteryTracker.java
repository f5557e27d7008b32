package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.SparseArray;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.AppStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Estimates each uid's share of the battery once per interval, from its CPU load (sampled by the
 * monitoring service) and from the audio and GPS use the trackers saw, each weighted by the
 * typical draw of that part. entries holds the result of the last interval.
 */
public class BatteryTracker {

    /** Typical draw in mW: one core at full load, audio playback, GPS fixing, GPS idle. */
    private static final double CPU_MW = 300, AUDIO_MW = 100, GPS_ON_MW = 350, GPS_SLEEP_MW = 100;
    private static final double INTERVAL_SECONDS = 15;

    public static volatile List<BatteryEntry> entries = new ArrayList<>();

    private final Context context;
    private final List<BaseTracker> trackers = new ArrayList<>();
    private HandlerThread thread;
    private Handler handler;
    private long iteration = 0;

    private final Runnable trackTask = new Runnable() {
        @Override
        public void run() {
            collect();
            handler.postDelayed(this, (long) (INTERVAL_SECONDS * 1000));
        }
    };

    public BatteryTracker(Context context) {
        this.context = context;
    }

    public void startTracking() {
        trackers.add(new AudioBatteryTracker(context));
        try {
            trackers.add(new GpsBatteryTracker(context, new TrackerConfig(INTERVAL_SECONDS)));
        } catch (UnsupportedOperationException e) {
            // newer platforms refuse GpsStatus listeners to apps targeting them
            AppLogger.info("BatteryTracker", "GPS status not available - " + e.getMessage());
        }
        long now = SystemClock.elapsedRealtime();
        for (BaseTracker tracker : trackers) {
            tracker.timeBase = now;
            tracker.timeFactor = (long) (INTERVAL_SECONDS * 1000);
        }
        thread = new HandlerThread("BatteryTracker");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(trackTask, (long) (INTERVAL_SECONDS * 1000));
    }

    public synchronized void stopTracking() {
        if (handler != null) {
            handler.removeCallbacks(trackTask);
            thread.quit();
        }
        for (BaseTracker tracker : trackers) {
            tracker.stopTracking();
        }
        trackers.clear();
        entries = new ArrayList<>();
    }

    /**
     * One interval: the power drawn for each uid, then each uid's percentage of the total.
     */
    final synchronized void collect() {
        iteration++;
        SparseArray<Double> power = new SparseArray<>();
        for (AppStats stats : SdkModel.getInstance().appUsageMap.values()) {
            addPower(power, stats.countG, CPU_MW * (stats.averageB + stats.averageC) / 100.0);
        }
        for (BaseTracker tracker : trackers) {
            BatteryReport report = tracker.buildBatteryStats(iteration);
            for (int i = 0; i < report.uidStates.size(); i++) {
                if (report.uidStates.valueAt(i).isActive()) {
                    addPower(power, report.uidStates.keyAt(i), AUDIO_MW);
                }
            }
            for (int i = 0; i < report.uidGpsRecords.size(); i++) {
                double[] times = report.uidGpsRecords.valueAt(i).stateTimes;
                addPower(power, report.uidGpsRecords.keyAt(i), GPS_SLEEP_MW * times[1] + GPS_ON_MW * times[2]);
            }
        }
        double total = 0;
        for (int i = 0; i < power.size(); i++) {
            total += power.valueAt(i);
        }
        List<BatteryEntry> result = new ArrayList<>();
        for (int i = 0; total > 0 && i < power.size(); i++) {
            if (power.valueAt(i) > 0) {
                result.add(new BatteryEntry(power.keyAt(i), power.valueAt(i) * 100.0 / total));
            }
        }
        entries = result;
    }

    private static void addPower(SparseArray<Double> power, int uid, double milliWatts) {
        power.put(uid, power.get(uid, 0.0) + milliWatts);
    }
}
