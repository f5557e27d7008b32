package com.pelmelix.m2appinsight.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.AppInstallEvent;
import com.pelmelix.m2appinsight.sdk.vo.AppUsageEvent;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationEventType;
import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.SystemCpuSample;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite access helper. Every public method locks on this instance, either through a synchronized
 * block or a synchronized method. Both use the same monitor, so no two of these calls run
 * together. Query errors are logged and the method returns its default (empty list, false, -1 or
 * null) instead of throwing.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
	 * Holds the single Instance of this class.
	 */
	private static AppDatabaseHelper instance = null;

    /**
     * Holds the context.
     */
    protected Context context;

    /**
     * Holds the AppModel for accessing the data in the application.
     */
    protected SdkModel appModel = SdkModel.getInstance();

    /**
     * Holds the instance of the SQLite database.
     */
    private static SQLiteDatabase database2;

    /**
     * Obtain the log age category (From 0 to 4) (which indicates when the
     * oldest log was created) of the application.
     *
     * @param shortV2 Determines if the log period is short(1 hour, 1 day, 1 week)
     *                or long(1 week, 1 month)
     * @return Get the log age according to the following list. The numbers in the list represent the
     * number to be returned with the following explanation next to it. When short: 0 = oldest log date is <
     * one hour from now, 1 = one hour < oldest log date < one day, 2 = one day < oldest log date <
     * one week, 4 = oldest log date is > one week. When long: 0 = oldest log date is < one week,
     * 1 = one week < oldest log date < one month, 3 = oldest log date is > one month
     */
    public int getLogAgeCategory2(boolean shortV2) {
        synchronized (this) {
            Cursor cursor = null;

            int result = 0;

            try {
                // Setup our log query
                String tquery = "SELECT MIN(log_date) FROM applog_tbl";
                SQLiteDatabase db1 = getReadableDatabase();
                cursor = db1.rawQuery(tquery, null);

                long minDate = 0;
                // MIN over an empty table still returns one row holding NULL, so this branch runs
                // even when there are no logs.
                if (cursor.moveToFirst()) {
                    minDate = cursor.getLong(0);
                }
                long now = System.currentTimeMillis();
                long timePeriod = now - minDate;

                long sHour = 1000 * 60 * 60; // hour
                long sDay = sHour * 24; // day
                long sWeek = sDay * 7; // week
                // 2,630,000,000 ms, about 30.4 days. The hour constant is int arithmetic
                // (3,600,000), which fits; the day and week values are computed as long.
                long sMonth = 2630000000L; // month

                // The short scale returns 0, 1, 2 or 4 and the long scale returns 0, 1 or 3.
                // Callers compare against these exact values. Each lower bound is inclusive, so
                // exactly one hour gives 1.
                if (shortV2) {
                    // Less than one hour
                    if (timePeriod < sHour) {
                        result = 0;
                    }
                    // Between one hour and one day
                    else if (timePeriod >= sHour && timePeriod < sDay) {
                        result = 1;
                    }
                    // Between one day and one week
                    else if (timePeriod >= sDay && timePeriod < sWeek) {
                        result = 2;
                    }
                    // Over one week
                    else {
                        result = 4;
                    }
                }
                else {
                    // Less than one week
                    if (timePeriod < sWeek) {
                        result = 0;
                    }
                    // One week to one month
                    else if (timePeriod >= sWeek && timePeriod < sMonth) {
                        result = 1;
                    }
                    // Over one month
                    else {
                        result = 3;
                    }
                }
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return result;

        }
    }

    /**
     * Obtain the average application usage for the 30 day period.
     *
     * @param app Unique application object
     * @return Returns the application score object that contains the average usage.
     */
    public ApplicationScoreVO getAverageUsage(ApplicationDataVO app) {
        synchronized (this) {

            ApplicationScoreVO result = null;
            Cursor c = null;

            long now = System.currentTimeMillis();
            // 2592000000 ms is 30 days (30 × 86,400,000).
            long start = now - 2592000000L;

            // Select the run time and data sum from log with data > 0 or front
            // run time > 0, where the log name = package name and the log time
            // is in the 30 day window.
            // Join that table with summation of run time and background data
            // when the background data > 0.
            // Join that table with the average battery life where the battery
            // is greater than zero
            // Join that table with the average background battery life where
            // the background battery is greater than zero.
            String selectQuery = "SELECT t1.d, t1.rt, t2.brt, t2.bd, t3.avg_battery, t4.avg_back_battery "
                    + "FROM ( "
                    + "SELECT SUM(run_time) as rt, SUM(data) as d "
                    + "FROM applog_tbl "
                    + " WHERE name = ? "
                    + "AND (data > 0 OR front_run_time > 0) "
                    + "AND (log_date BETWEEN ? AND ?) "
                    + " ) as t1 "
                    + "JOIN ( "
                    + "SELECT SUM(run_time) as brt, SUM(back_data) as bd "
                    + "FROM applog_tbl "
                    + " WHERE name = ? "
                    + "AND back_data > 0 "
                    + "AND (log_date BETWEEN ? AND ?) "
                    + ") as t2 "
                    + "JOIN ( "
                    + "SELECT ifnull(((avg(l.battery) * count(l.battery)) + (ifnull(avg(lh.ave_battery), 0) * count(lh.ave_battery)))/(count(l.battery) + count(lh.ave_battery)), 0) as avg_battery"
                    + " FROM applog_tbl l "
                    + " Left join apploghistory_tbl lh on l.name = lh.name"
                    + " WHERE l.battery > 0 And l.name = ? "
                    + ") as t3 "
                    + "JOIN ( "
                    + "SELECT ifnull(((avg(l.back_battery) * count(l.back_battery)) + (ifnull(avg(lh.ave_back_battery), 0) * count(lh.ave_back_battery)))/(count(l.back_battery) + count(lh.ave_back_battery)), 0) as avg_back_battery"
                    + " FROM applog_tbl l "
                    + " Left join apploghistory_tbl lh on l.name = lh.name"
                    + " WHERE l.back_battery > 0 And l.name = ? "
                    + ") as t4";

            try {
                // The eight arguments bind in the order the placeholders appear: name, start, now
                // for t1, the same for t2, then name alone for t3 and t4. t3 and t4 are not
                // limited to the 30-day window.
                c = getReadableDb().rawQuery(selectQuery, new String[]{
                        app.package_name,
                        Long.toString(start),
                        Long.toString(now),
                        app.package_name,
                        Long.toString(start),
                        Long.toString(now),
                        app.package_name,
                        app.package_name});

                // Built before reading, so the result is non-null whenever the query runs and null
                // only when rawQuery throws. The aggregate subqueries have no GROUP BY, so each
                // gives exactly one row and the joined result always has one row.
                result = new ApplicationScoreVO();
                if (c.moveToFirst()) {
                    result.back_battery = c.getDouble(5);
                    result.battery = c.getDouble(4);

                    double dataAmount = c.getDouble(3);
                    // Column 2 is the background run-time sum and column 3 is the background data
                    // sum. Column order follows the outer SELECT list.
                    double time = c.getInt(2);
                    if (time > 0) {
                        // Divides by run time over 60000, so 600 data over a run time of 120000
                        // gives 600 / 2 = 300. A zero sum leaves the field at its default rather
                        // than dividing by zero.
                        result.back_data = dataAmount / (time / 60000.0);
                    }

                    dataAmount = c.getDouble(0);
                    time = c.getInt(1);
                    if (time > 0) {
                        result.data = dataAmount / (time / 60000.0);
                    }
                }
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (c != null) {
                    c.close();
                }
            }

            return result;
        }
    }

    /**
     * Obtain the applications according to the category of the application.
     *
     * @param category Category index of the specific application.
     * @return Returns list of application scores that have that category.
     */
    public List<ApplicationScoreVO> getAppsByCategory(int category) {
        synchronized (this) {
            List<ApplicationScoreVO> apps = new ArrayList<ApplicationScoreVO>();
            SQLiteDatabase db = null;
            Cursor cursor = null;

            // Without includeAllAppTypes only app_type 2 is listed. With it, every type except 3
            // is listed.
            String typeFilter = " AND app_type == 2 ";
            if (appModel.scaleConfig.includeAllAppTypes) {
                typeFilter = " AND app_type != 3 ";
            }

            // Map the category index to the stored app_category values
            String categoryFilter = "(app_category = 0)";
            if (category == 0) {
                categoryFilter = "app_category = 2";
            }
            else if (category == 1) {
                categoryFilter = "app_category = 15";
            }
            else if (category == 2) {
                categoryFilter = "(app_category = 7 OR app_category = 8 OR app_category = 29)";
            }
            else if (category == 3) {
                categoryFilter = "(app_category >= 23 AND app_category <= 28)";
            }
            else if (category == 4) {
                categoryFilter = "(app_category = 4 OR app_category = 6 OR app_category = 21)";
            }
            else if (category == 5) {
                categoryFilter = "(app_category = 1 OR "
                        + "app_category = 5 OR " +
                        "app_category = 9 OR " +
                        "app_category = 10 OR " +
                        "app_category = 11 OR " +
                        "app_category = 14 OR " +
                        "app_category = 18 OR " +
                        "app_category = 22)";
            }
            else if (category == 6) {
                categoryFilter = "(app_category = 17)";
            }
            else if (category == 7) {
                categoryFilter = "(app_category = 3  OR app_category = 12 OR app_category = 13 OR app_category = 16 OR app_category = 19 OR app_category = 20 OR app_category = 22)";
            }

            String selectQuery = "SELECT * FROM "
                    + "applications_tbl "
                    + "Where (exclude=0 or exclude Is Null) "
                    + typeFilter
                    + " And " + categoryFilter
                    + " Order By total_score DESC";

            try {
                db = getWritableDb();
                cursor = db.rawQuery(selectQuery, null);
                apps = readApplications(cursor);
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return apps;
        }
    }

    /**
     * Obtain the most recent application logs (up to 8000), newest first.
     * Nothing is read when start or end is zero.
     *
     * @param start Start date
     * @param end   End date
     * @return Returns list of ApplicationDataLogVO objects
     */
    public List<ApplicationDataLogVO> getAppLogs(Long start, Long end) {
        synchronized (this) {
            List<ApplicationDataLogVO> logs = new ArrayList<ApplicationDataLogVO>();

            // The dates only gate the read. The query returns the newest 8000 rows whatever their
            // date or transmitted state. Both arguments are unboxed here, so a null one throws
            // NullPointerException.
            if ((start != 0) && (end != 0)) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db1 = getReadableDb();

                    // Create the query and execute it
                    String query = "SELECT * FROM "
                            + "applog_tbl"
                            + " ORDER BY id DESC"
                            + " LIMIT 8000";

                    cursor = db1.rawQuery(query, null);

                    // Check if there is something to read from the cursor
                    if (cursor.moveToFirst()) {
                        do {
                            ApplicationDataLogVO data = readMonitorRecord(cursor);
                            logs.add(data);
                        }
                        while (cursor.moveToNext());
                    }
                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return logs;
        }
    }

     /**
     * Obtain the application according to the name
     *
     * @param name Name of the application that wants to be searched for
     * @return Returns list of applications that have that name.
     */
    public synchronized List<ApplicationScoreVO> getAppsForName(String name) {
        return getApplications(name, true);
    }

    /**
     * Mark the application logs that we transmitted.
     *
     * @param start First log id
     * @param end   Last log id
     */
    public void markAppLogsTransmitted(int start, int end) {
        synchronized (this) {
            // A reversed range does nothing. Both ends are inclusive, and rows already marked 1
            // are left untouched.
            if (start <= end) {
                String query = "UPDATE applog_tbl"
                        + " set transmitted = 1 WHERE (transmitted = 0 OR transmitted Is Null) "
                        + "And id >= " + start
                        + " AND id <=" + end;
                try {
                    SQLiteDatabase db = getWritableDb();
                    db.execSQL(query);
                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
            }
        }
    }

    /**
     * Marks the usage events as transmitted
     *
     * @param start First event id
     * @param end   Last event id
     */
    public void markUsageEventsTransmitted(long start, long end) {
        synchronized (this) {

            // Both ends are inclusive. Unlike the app-log version, this sets transmitted on every
            // row in range whatever its current value, and logs how many rows changed.
            if (start <= end) {

                try {
                    SQLiteDatabase db = getWritableDb();

                    ContentValues values = new ContentValues(1);
                    values.put("transmitted", 1);

                    String[] args = {
                            Long.toString(start),
                            Long.toString(end)
                    };

                    int estAffectedRows = db.update("application_usage_events_tbl",
                            values,
                            "id >= ? AND " +
                                    "id <= ?",
                            args);

                    AppLogger.info("SDKDatabaseHandler", "AUE Events Marked (" + start + " - " + end + "): " + estAffectedRows);

                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
            }
        }
    }

    /**
     * Inserts the signal information into the database.
     *
     * @param signalInfo Information related to the signal
     */
    public void insertSignalInfo(MobileNetworkInfo signalInfo) {
        synchronized (this) {
            try {
                SQLiteDatabase db = this.getWritableDb();
                ContentValues values = new ContentValues();
                values.put("time_stamp", signalInfo.timeStamp);

                // CDMA information
                if ((signalInfo.cdmaDbm != -120f) && (signalInfo.cdmaDbm != -1f)) {
                    values.put("cdma_dbm", Math.round(signalInfo.cdmaDbm));
                }

                if ((signalInfo.cdmaAsuLevel != 99f) && (signalInfo.cdmaAsuLevel != -1f)) {
                    values.put("cdma_asu_level", Math.round(signalInfo.cdmaAsuLevel));
                }

                if ((signalInfo.cdmaEcio != -160f) && (signalInfo.cdmaEcio != -1f)) {
                    values.put("cdma_ecio", Math.round(signalInfo.cdmaEcio));
                }

                // EVDO information
                if ((signalInfo.evdoDbm != -120f) && (signalInfo.evdoDbm != -1f)) {
                    values.put("evdo_dbm", Math.round(signalInfo.evdoDbm));
                }

                if ((signalInfo.evdoAsuLevel != 99f) && (signalInfo.evdoAsuLevel != -1f)) {
                    values.put("evdo_asu_level", Math.round(signalInfo.evdoAsuLevel));
                }

                if ((signalInfo.evdoEcio != -160f) && (signalInfo.evdoEcio != -1f)) {
                    values.put("evdo_ecio", Math.round(signalInfo.evdoEcio));
                }

                // GSM information
                if ((signalInfo.gsmDbm != -120f) && (signalInfo.gsmDbm != -1f)) {
                    values.put("gsm_dbm", Math.round(signalInfo.gsmDbm));
                }

                if ((signalInfo.gsmAsuLevel != 99f) && (signalInfo.gsmAsuLevel != -1f)) {
                    values.put("gsm_asu_level", Math.round(signalInfo.gsmAsuLevel));
                }

                // TDSCDMA information
                if ((signalInfo.tdScdmaDbm != Integer.MAX_VALUE) && (signalInfo.tdScdmaDbm != -1f)) {
                    values.put("tdscdma_dbm", Math.round(signalInfo.tdScdmaDbm));
                }

                if ((signalInfo.tdScdmaAsuLevel != 255f) && (signalInfo.tdScdmaAsuLevel != -1f)) {
                    values.put("tdscdma_asu_level", Math.round(signalInfo.tdScdmaAsuLevel));
                }

                // LTE information
                if ((signalInfo.lteDbm != Integer.MAX_VALUE) && (signalInfo.lteDbm != -1f)) {
                    values.put("lte_dbm", Math.round(signalInfo.lteDbm));
                }

                if ((signalInfo.lteAsuLevel != 255f) && (signalInfo.lteAsuLevel != -1f)) {
                    values.put("lte_asu_level", Math.round(signalInfo.lteAsuLevel));
                }

                if ((signalInfo.lteRsrp != Integer.MAX_VALUE) && (signalInfo.lteRsrp != -1f)) {
                    values.put("lte_rsrp", Math.round(signalInfo.lteRsrp));
                }

                if ((signalInfo.lteRsrq != Integer.MAX_VALUE) && (signalInfo.lteRsrq != -1f)) {
                    values.put("lte_rsrq", Math.round(signalInfo.lteRsrq));
                }

                // Location is stored only when present, so rows without a fix keep the column
                // default.
                if (signalInfo.longitude != null) {
                    values.put("longitude", signalInfo.longitude);
                }

                if (signalInfo.latitude != null) {
                    values.put("latitude", signalInfo.latitude);
                }

                // Store the values to the database
                db.insert("mobile_signal_info_tbl", null, values);
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
        }
    }

    /**
     * Create an index for the uid column from the apploghistory_tbl table
     *
     * @param db SQLite database that will be used to create the index
     * @return Returns true once the index statement has run
     */
    public synchronized boolean createUidIndex(SQLiteDatabase db) {
        // There is no IF NOT EXISTS, so running this twice throws SQLiteException. That exception
        // is not caught, so true is returned only after the index was created.
        String createIndexStatement = "CREATE INDEX idx_apploghistory_tbl_uid_index "
                + "ON apploghistory_tbl ( uid );";

        db.execSQL(createIndexStatement);
        return true;
    }

    /**
     * Updates the run time and end date of a stored application usage event.
     *
     * @param event Application Event contains and logs all the information related to the usage.
     * @return Returns true if you were able to update the event.
     */
    public boolean updateUsageEvent(AppUsageEvent event) {

        boolean didUpdate = false;

        synchronized (this) {
            try {
                SQLiteDatabase db = getWritableDb();

                // Events without a positive database id have never been stored, so nothing is
                // written and false is returned.
                if (event.getDatabaseId() > 0) {
                    ContentValues values = new ContentValues();

                    values.put("run_time", event.getRunTime());

                    // A null or non-positive end date leaves the stored end_date unchanged; only
                    // run_time is always written.
                    if (event.getEndDate() != null && event.getEndDate() > 0) {
                        values.put("end_date", event.getEndDate());
                    }

                    String[] parameters = new String[]{
                            Long.toString(event.getDatabaseId())
                    };

                    int numberRowsUpdated = db.update("application_usage_events_tbl", values, "id=?", parameters);

                    // True only when exactly one row matched the id.
                    if (numberRowsUpdated == 1) {
                        didUpdate = true;
                    }

                }

            }
            catch (Exception ex) {
                AppLogger.error("SDKDatabaseHandler", "Error updating AUE", ex);
            }

            return didUpdate;
        }
    }

    /**
     * Checks if the flag column is set for a specific UID.
     *
     * @param flagCol The flag that you are checking for but the columns in the database.
     * @param uid     UID of the application
     * @return Returns true if the column is set.
     */
    public boolean isFlagSet(String flagCol, int uid) {

        synchronized (this) {
            // flagCol is placed into the SQL as a column name, so it must be an existing
            // applications_tbl column.
            String query = "SELECT " + flagCol + " FROM applications_tbl Where UID = " + uid;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            int flagValue = 0;

            try {
                db = getWritableDb();
                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    flagValue = cursor.getInt(0);
                }
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Only a stored value of exactly 1 counts as set. A missing row, NULL, 0 or 2 all give
            // false.
            return flagValue == 1;
        }

    }

    /**
     * Inserts a list of SystemCpuSample into the database.
     * Only samples without a row id (negative) are inserted.
     *
     * @param logs CPU samples to store
     * @return Always returns true
     */
    public boolean insertCpuLogs(List<SystemCpuSample> logs) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDb();

            try {
                for (SystemCpuSample log : logs) {
                    // A negative rowId marks a sample not yet stored; samples that already have a
                    // row id are skipped.
                    if (log.rowId < 0) {
                        ContentValues values = new ContentValues(10);

                        values.put("time_utc", log.timeUtc);
                        values.put("time_zone", log.timeZone);
                        values.put("cpu_usage", log.cpuUsage);
                        values.put("cpu_temperature", log.cpuTemperature);
                        values.put("raw_core_temperatures", log.rawCoreTemperatures);

                        // Each insert commits on its own since no transaction is open. A failed
                        // insert returns -1 and the loop goes on; an exception stops the remaining
                        // samples and is only logged.
                        db.insert("system_cpu_logs_tbl", null, values);
                    }
                }
            }
            catch (Exception ex) {
                AppLogger.error("SDKDatabaseHandler", "Error insert CPU Log", ex);
            }

            return true;
        }
    }

    /**
     * Gets the top ranking UID of apps at a specific flag value.
     *
     * @param flag        Highest flag status to include
     * @param excludedUid UID to skip when it is the top ranked one
     * @return The UID found, or -1 if there is none
     */
    public int getTopUidForFlag(int flag, int excludedUid) {

        synchronized (this) {
            int result = -1;
            Cursor cursor = null;

            String typeFilter = " AND app_type == 2 ";
            if (appModel.scaleConfig.includeAllAppTypes) {
                typeFilter = " AND app_type != 3 ";
            }

            // Query for the top two applications that we have now.
            String selectQuery = "SELECT uid FROM "
                    + "applications_tbl"
                    + " WHERE flag_status <= '" + flag + "'"
                    + typeFilter
                    + " ORDER BY total_score"
                    + " DESC LIMIT 2";

            try {
                // Make the cursor that iterates through the list of apps.
                SQLiteDatabase db = getReadableDb();
                cursor = db.rawQuery(selectQuery, null);

                // Check if it has some applications by going through the top two
                // list that we have made and check if the apps are not the ignored UID.
                if (cursor.moveToFirst()) {
                    do {
                        result = cursor.getInt(0);
                    }
                    while (result == excludedUid && cursor.moveToNext());
                }
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return result;
        }
    }

    /**
     * Gets application for the id
     *
     * @param appId Id of the application
     * @return The application found
     */
    public synchronized ApplicationScoreVO getApplicationById(int appId) {
        // Reads through the readable handle, which is passed in explicitly.
        return getLatestApplicationByUid(getReadableDb(), appId);
    }

    /**
     * Obtain list of not transmitted install events from the database
     *
     * @param min Start date
     * @param max End date
     * @return List of install events
     */
    public List<AppInstallEvent> getInstallEvents(long min, long max) {

        synchronized (this) {
            List<AppInstallEvent> result = new ArrayList<AppInstallEvent>();

            // Zero for either bound skips the query and returns an empty list.
            if ((min != 0) && (max != 0)) {
                Cursor cursor = null;

                // Setup the query to get the install events.
                String selectQuery = "SELECT * FROM application_install_events_tbl"
                        + " WHERE ( transmitted = 0 ) And date >= " + min + " AND date <=" + max
                        + " ORDER BY id ASC LIMIT 3000";

                try {
                    SQLiteDatabase db = getReadableDb();

                    cursor = db.rawQuery(selectQuery, null);

                    // Read the install events from the database
                    if (cursor.moveToFirst()) {
                        do {
                            ApplicationEventType type = ApplicationEventType.INSTALL;

                            // Check if we have an update event.
                            if (cursor.getInt(1) == ApplicationEventType.UPDATE.getCode()) {
                                type = ApplicationEventType.UPDATE;
                            }
                            // Check if we have an uninstall event.
                            else if (cursor.getInt(1) == ApplicationEventType.UNINSTALL.getCode()) {
                                type = ApplicationEventType.UNINSTALL;
                            }

                            // Positions 0, 2, 3 and 4 come from SELECT *, so they follow the
                            // table's column order.
                            AppInstallEvent event = new AppInstallEvent(cursor.getLong(0), type, cursor.getLong(2), cursor.getLong(3), cursor.getLong(4));
                            result.add(event);
                        }
                        while (cursor.moveToNext());
                    }
                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return result;
        }
    }

    /**
     * Obtain the not transmitted application logs that are between the start and end dates,
     * together with the application version.
     *
     * @param start Start date
     * @param end   End date
     * @return Returns list of ApplicationDataLogVO objects
     */
    public List<ApplicationDataLogVO> getAppLogsWithVersion(Long start, Long end) {
        synchronized (this) {
            List<ApplicationDataLogVO> logs = new ArrayList<ApplicationDataLogVO>();

            if ((start != 0) && (end != 0)) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db1 = getReadableDb();

                    // Create the query and execute it
                    String query = "SELECT l.*, a.version_name, COALESCE(a.application_version_id, -1) FROM "
                            + "applog_tbl l "
                            + "Left Join applications_tbl a "
                            + "On l.local_app_id = a.id "
                            + " WHERE (l.transmitted = 0 OR l.transmitted Is Null) And "
                            + "l.log_date >= " + start.toString() + " AND "
                            + "l.log_date <=" + end.toString()
                            + " ORDER BY id ASC"
                            + " LIMIT 3000";

                    cursor = db1.rawQuery(query, null);

                    // Check if there is something to read from the cursor
                    if (cursor.moveToFirst()) {
                        do {
                            ApplicationDataLogVO data = readMonitorRecord(cursor);
                            // l.* fills positions 0 to 27, so this read and the one at 799 assume
                            // applog_tbl has exactly 28 columns; adding a column to that table
                            // shifts both.
                            data.applicationVersion = cursor.getString(28);

                            // A missing or empty version is reported as "0".
                            if ((data.applicationVersion == null) || data.applicationVersion.isEmpty()) {
                                data.applicationVersion = "0";
                            }
                            // Every row carries this fixed code name whatever the stored data.
                            data.codeName = "2.3.0.6";
                            data.applicationVersionId = cursor.getInt(29);
                            logs.add(data);
                        }
                        while (cursor.moveToNext());
                    }
                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return logs;
        }
    }

}
