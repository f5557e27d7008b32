/*
 * Keeps shared report state in one Observable instance reached through getInstance, and lets any
 * thread report a change. notifyChanged calls observers directly on the main thread and otherwise
 * posts a NotifyObserversTask to a main-looper handler, so observers notified this way run on the
 * main thread. categoryOf sorts numeric type codes into categories 0 to 9. getLatestRunDate caches
 * a value from M2AppInsightInterface and asks again at most every four hours.
 */
package com.pelmelix.metricreportslibrary.manager2;

import android.os.Handler;
import android.os.Looper;

import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.text.NumberFormat;
import java.util.Observable;

public class ReportDataManager extends Observable {

    /**
     * General Purpose
     */
    public NumberFormat numberFormat;
    /**
     * Created in the constructor and bound to the main looper.
     */
    Handler handler;
    public ApplicationDataVO selectedApp;

    /**
     * State
     */
    public boolean ready;
    public boolean available;
    public boolean dirty;
    private int state;

    public int reportType;
    public int mode;
    public String label;

    /**
     * Byte unit sizes
     */
    public static double BYTES_PER_GB;
    public static double BYTES_PER_MB;
    public static double BYTES_PER_KB;

    Boolean cachedResult;
    long cachedRunDate;
    int cachedCount;

    private static ReportDataManager instance;

    // Last check
    int latestRunDate;
    /**
     * Wall-clock milliseconds of the last refresh of latestRunDate.
     */
    long lastCheckMillis;


    static {
        ReportDataManager.BYTES_PER_GB = 1073741824;
        ReportDataManager.BYTES_PER_MB = 1048576;
        ReportDataManager.BYTES_PER_KB = 1024;
    }

    public ReportDataManager() throws Exception {
        this.handler = new Handler(Looper.getMainLooper());
        this.ready = false;
        this.dirty = false;
        this.reportType = 6;
        this.label = "";
        this.mode = 1;
        this.cachedResult = null;
        this.cachedRunDate = -2L;
        this.cachedCount = -1;
        this.latestRunDate = -1;
        this.numberFormat = NumberFormat.getNumberInstance();
        this.selectedApp = null;
        // Constructing a second instance throws; the instance field is set only at the end of a
        // constructor that succeeds.
        if (ReportDataManager.instance != null) {
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }
        this.state = 0;
        this.available = true;
        // Numbers print with one or two fraction digits, so 3 shows as 3.0 and 1.23456 is rounded
        // to two places.
        this.numberFormat.setMinimumFractionDigits(1);
        this.numberFormat.setMaximumFractionDigits(2);
        ReportDataManager.instance = this;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ReportDataManager getInstance() {
        if (ReportDataManager.instance == null) {
            try {
                ReportDataManager.instance = new ReportDataManager();
            } catch (Exception e) {}
        }
        return ReportDataManager.instance;
    }

    /**
     * Tests the type codes in a fixed order and returns the first category that matches. For
     * example, 25 falls in the range 23 to 28 and gives 4, and a code not listed, such as 30,
     * gives 9.
     */
    public int categoryOf(final int type) {
        int category;
        if (type == 0) {
            category = 0;
        } else if (type == 2) {
            category = 1;
        } else if (type == 15) {
            category = 2;
        } else if (type == 7 || type == 8 || type == 29) {
            category = 3;
        } else if (type >= 23 && type <= 28) {
            category = 4;
        } else if (type == 4 || type == 6 || type == 21) {
            category = 5;
        } else if (type == 1 || type == 5 || type == 9 || type == 10 || type == 11 || type == 14 || type == 18) {
            category = 6;
        } else if (type == 17) {
            category = 7;
        } else if (type == 3 || type == 12 || type == 13 || type == 16 || type == 19 || type == 20 || type == 22) {
            category = 8;
        } else {
            category = 9;
        }
        return category;
    }

    // Makes setChanged() reachable from NotifyObserversTask in this package
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    public void notifyChanged(Object arg) {
        Looper curLooper = Looper.getMainLooper();
        // Comparing the main looper's thread with the current thread decides between notifying now
        // and posting.
        if (curLooper.getThread() == Thread.currentThread()) {
            setChanged();
            notifyObservers(arg);
        } else {
            handler.post(new NotifyObserversTask(this, arg));
        }
    }

    /***
     * Return last check date, refreshing check first
     * @return the latest run date
     */
    public int getLatestRunDate(){
        int thirtyMins = 30 * 60 * 1000;
        // Thirty minutes is 1,800,000 ms, and eight of them make 14,400,000 ms, well within int
        // range.
        int fourHours = thirtyMins * 8;

        long currentTimeMillis = System.currentTimeMillis();

        // Check if latest day has not yet been initialized from DB, if it's more than 4 hours ago, or if time has gone backwards.
        if (latestRunDate == -1 || lastCheckMillis < currentTimeMillis - fourHours || lastCheckMillis > currentTimeMillis) {
            latestRunDate = M2AppInsightInterface.checkLatestRunDate(true); // Refresh last known day
            lastCheckMillis = System.currentTimeMillis(); // Start counting 4 hours from this refresh.
        }
        return latestRunDate;
    }
}
