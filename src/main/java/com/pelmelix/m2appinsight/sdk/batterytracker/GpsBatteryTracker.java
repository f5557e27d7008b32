/*
 * Measures how GPS state is split over time, both overall and per uid. One shared StateTimer is
 * fed by a GpsStatus listener, by BatteryEventHub callbacks when the hub is supported, and by a
 * thread reading a status file when that file exists. Per-uid timers are created on demand.
 * buildBatteryStats reads and resets all timers into a BatteryReport, and stopTracking detaches
 * every source.
 */
package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.util.SparseArray;

import java.io.File;
import java.util.Iterator;

public class GpsBatteryTracker extends BaseTracker {
    LocationManager locationManager;
    StateTimer gpsStateRecorder;
    GpsStatus gpsStatus;
    private GpsStatus.Listener statusListener;
    private Thread fileReaderThread;
    private AudioEventSink locationCallback;
    private boolean gpsEnabled;
    private long intervalMillis;
    private long timeOffset;
    private SparseArray<StateTimer> sessionsByUid = new SparseArray<StateTimer>();
    private static String GPS_STATUS_FILE_PATH = "/data/misc/gps.status";
    public static final String[] STATE_NAMES = { "OFF", "SLEEP", "ON" };

    public GpsBatteryTracker(Context context, TrackerConfig config) {
        super();
        // Seconds to milliseconds, rounded; for example, 1.5 s gives 1500.
        this.intervalMillis = Math.round(config.getIntervalSeconds() * 1000.0);
		this.gpsEnabled = BatteryEventHub.isSupported();
        File gpsFile = new File(GpsBatteryTracker.GPS_STATUS_FILE_PATH);
        // The shared timer's mode depends on which sources exist. It is 1 with the status file,
        // otherwise 2, or 6 when the hub is supported and the SDK level (parsed from a string) is
        // 5 or more. A failed parse keeps 2.
        int mode;
        if (gpsFile.exists()) {
            mode = 1;
        }
        else {
            mode = 2;
            try {
                if (BatteryEventHub.isSupported() &&
                        Integer.parseInt(Build.VERSION.SDK) >= 5) {
                    mode = 6;
                }
            }
            catch (NumberFormatException nfex) {
                mode = 2;
            }
        }
        // Bit 8 is added when neither bit 1 nor bit 4 is set, so 2 becomes 10 while 1 and 6 stay
        // unchanged.
        if ((mode & 5) == 0)
            mode |= 8;
        this.gpsStateRecorder = new StateTimer(mode, this.intervalMillis);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.statusListener = new GpsStatusListener(this);
		this.locationManager.addGpsStatusListener(this.statusListener);
		if (this.gpsEnabled) {
		    this.locationCallback = new GpsEventListener(this);
		    BatteryEventHub.addListener(locationCallback);
		}
		if (gpsFile.exists()) {
            this.fileReaderThread = new GpsFileReaderThread(this, gpsFile);
            this.fileReaderThread.start();
        }
    }
    
    /**
     * Locked because buildBatteryStats reads and removes entries of the same array. A uid's first
     * event creates its timer with mode 12 and the timeOffset stored by the last report.
     */
    final void recordStateForUid(int uid, int state, int hasMapping) {
        synchronized (sessionsByUid)
        {
            StateTimer stateTimer = sessionsByUid.get(uid);
            if (stateTimer == null)
            {
                stateTimer = new StateTimer(12, this.intervalMillis, this.timeOffset);
                sessionsByUid.put(uid, stateTimer);
            }
            stateTimer.onEvent(state, hasMapping);
        }
    }

    @Override
    public BatteryReport buildBatteryStats(long timestamp)
    {
        BatteryReport report = BatteryReport.obtain();
        int satellitesVisible = 0;
        // Locked on this because GpsStatusListener replaces gpsStatus under the same lock.
        synchronized (this) {
            if (this.gpsStatus != null) {
                Iterator<GpsSatellite> iter = this.gpsStatus.getSatellites().iterator();
                while (iter.hasNext()) {
                    ++satellitesVisible;
                    iter.next();
                }
            }
            
        }
        GpsStateRecord gpsStateRecord = GpsStateRecord.obtain();
        synchronized (this.gpsStateRecorder) {
            // Satellites are reported only while the timer's state is 2, otherwise 0; the timer is
            // reset after each read.
            gpsStateRecord.setValues(this.gpsStateRecorder.getFractions(),
                    this.gpsStateRecorder.getState() == 2 ? satellitesVisible : 0);
            this.gpsStateRecorder.reset();
        }
        report.addGpsRecord(gpsStateRecord);
        
        if (this.gpsEnabled) {
            synchronized (this.sessionsByUid) {
                // timeBase and timeFactor are inherited from BaseTracker; the resulting offset
                // goes to timers that recordStateForUid creates later.
                this.timeOffset=timeBase + timeFactor*timestamp;
                for (int i = 0; i < this.sessionsByUid.size(); i++)
                {
                    int uid = this.sessionsByUid.keyAt(i);
                    StateTimer stateTimer = this.sessionsByUid.valueAt(i);
                    double[] fractions = stateTimer.getFractions();
                    int state = stateTimer.getState();
                    GpsStateRecord uidGpsStateRecord = GpsStateRecord.obtain();
                    uidGpsStateRecord.setValues(fractions, state == 2 ? 
                            satellitesVisible : 0);
                    stateTimer.reset();
                    report.addUidGpsRecord(uid, uidGpsStateRecord);
                    // A uid whose timer ended in state 0 is dropped after reporting. i-- makes the
                    // loop revisit index i, where the next entry now sits; for example, removing
                    // the second of three moves the third into its slot.
                    if (state == 0)
                    {
                        this.sessionsByUid.remove(uid);
                        i--;
                    }
                }
            }
        }
        return report;
    }
    
    @Override
    protected void stopTracking()
    {
        // Each source is detached only if it was attached in the constructor.
        if (this.statusListener != null)
            this.locationManager.removeGpsStatusListener(this.statusListener);
        if (this.fileReaderThread != null) 
            this.fileReaderThread.interrupt();
        if (this.locationCallback != null)
            BatteryEventHub.removeListener(locationCallback);
        super.stopTracking();
    }
    
    @Override
    public String getTrackerName() {
        return "GPS";
    }
    
    @Override
    public boolean isEnabled()
    {
        return this.gpsEnabled;
    }
}
