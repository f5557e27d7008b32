package com.pelmelix.m2appinsight.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.AppInstallEvent;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;
import com.pelmelix.m2appinsight.sdk.vo.DailySummary;
import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.WifiNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The handler class to handle the interaction with the database
 *
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database;
    private static SQLiteDatabase database2;
    /**
     * The capacity comes from tableDefinitions.length, so tableDefinitions must already be
     * assigned when this static initializer runs.
     */
    private static HashMap<String, Integer> tableIndexByName = new HashMap<>(AppDatabaseHelper.tableDefinitions.length);
    private static AppDatabaseHelper instance = null;

    /**
     * Taken from the SdkModel singleton when the helper is built; scaleConfig is read on each
     * count query, so configuration changes apply without rebuilding the helper.
     */
    protected SdkModel appModel = SdkModel.getInstance();
    protected Context context;

    /**
     * Builds one ApplicationScoreVO per row of the cursor. The cursor stays open; the caller owns
     * and closes it. An empty cursor yields an empty list.
     */
    private List<ApplicationScoreVO> readApplications(final Cursor cursor) {
        final List<ApplicationScoreVO> apps = new ArrayList<ApplicationScoreVO>();
        if (cursor.moveToFirst()) {
            do {
                final ApplicationScoreVO app = new ApplicationScoreVO();

                // Application Table
                app.id = cursor.getInt(0);
                app.uid = cursor.getInt(1);
                app.app_label = cursor.getString(2);
                app.package_name = cursor.getString(3);
                app.totalStorageSize = cursor.getLong(4);
                app.install_date = cursor.getLong(5);
                app.last_update = cursor.getLong(6);
                app.total_updates = cursor.getInt(7);
                app.battery = cursor.getDouble(8);
                app.back_battery = cursor.getDouble(9);
                app.cpu = cursor.getDouble(10);
                app.back_cpu = cursor.getDouble(11);
                app.memory = cursor.getDouble(12);

                // A NULL data column is stored as 0.0 explicitly instead of relying on getDouble's
                // result for NULL.
                if (cursor.getString(13) != null) {
                    app.data = cursor.getDouble(13);
                } else {
                    app.data = 0.0;
                }

                app.last_crash_date = cursor.getLong(14);
                app.crash_count = cursor.getInt(15);
                app.total_crash_count = cursor.getInt(16);
                app.battery_count = cursor.getInt(17);
                app.cpu_count = cursor.getInt(18);
                app.memory_count = cursor.getInt(19);
                app.data_count = cursor.getInt(20);
                app.exclude = cursor.getInt(21);
                app.flag_status = cursor.getInt(22);
                app.flag_message = cursor.getString(23);
                app.permissions = cursor.getString(24);
                // Columns are read by position, so the query feeding this must select
                // applications_tbl columns in table order; positions 26, 27, 29 and 36 to 39 are
                // skipped here, and 30 and 25 are read at the end.
                app.analytic_providers = cursor.getString(28);
                app.version_name = cursor.getString(31);
                app.category = cursor.getInt(32);

                app.back_memory = cursor.getDouble(33);
                app.back_data = cursor.getDouble(34);
                app.update_frequency = cursor.getDouble(35);
                app.lastTimeUsed = cursor.getLong(40);
                app.batteryFlagLevel = cursor.getInt(41);
                app.cpuFlagLevel = cursor.getInt(42);
                app.dataFlagLevel = cursor.getInt(43);
                app.memoryFlagLevel = cursor.getInt(44);
                app.storageFlagLevel = cursor.getInt(45);
                app.analyticFlagLevel = cursor.getInt(46);
                app.permissionFlagLevel = cursor.getInt(47);
                app.notificationFlagLevel = cursor.getInt(48);
                app.crashFlagLevel = cursor.getInt(49);
                app.updateFlagLevel = cursor.getInt(50);

                app.batteryFlagState = cursor.getInt(51);
                app.cpuFlagState = cursor.getInt(52);
                app.dataFlagState = cursor.getInt(53);
                app.memoryFlagState = cursor.getInt(54);
                app.storageFlagState = cursor.getInt(55);
                app.analyticFlagState = cursor.getInt(56);
                app.permissionFlagState = cursor.getInt(57);
                app.notificationFlagState = cursor.getInt(58);
                app.crashFlagState = cursor.getInt(59);
                app.updateFlagState = cursor.getInt(60);

                app.batteryFlag = cursor.getInt(61) == 1;
                app.memoryFlag = cursor.getInt(62) == 1;
                app.dataFlag = cursor.getInt(63) == 1;
                app.cpuFlag = cursor.getInt(64) == 1;
                app.storageFlag = cursor.getInt(65) == 1;
                app.permissionFlag = cursor.getInt(66) == 1;
                app.crashFlag = cursor.getInt(67) == 1;
                app.notificationFlag = cursor.getInt(68) == 1;
                app.analyticFlag = cursor.getInt(69) == 1;
                app.updateFlag = cursor.getInt(70) == 1;

                app.memoryScore = cursor.getDouble(71);
                app.backScore = cursor.getDouble(72);
                app.typeOfApp = cursor.getInt(73);

                app.setPackageNamesList(cursor.getString(74));
                app.setAppLabelsList(cursor.getString(75));

                app.application_version_id = cursor.getInt(76);
                app.m2_category = cursor.getInt(77);
                app.front_runtime = cursor.getLong(78);
                app.installed = cursor.getInt(79) == 1;

                // A NULL total time becomes 0 rather than whatever getLong returns for NULL.
                if (cursor.getString(30) != null) {
                    app.setTotalTime(cursor.getLong(30));
                } else {
                    app.setTotalTime(0L);
                }

                // Final app score
                if (cursor.getString(25) != null) {
                    app.total_score = cursor.getDouble(25);
                } else {
                    app.total_score = 0.0;
                }

                apps.add(app);
            } while (cursor.moveToNext());
        }
        return apps;
    }

    /**
     * Close the database
     */
    public static void closeDatabases() {
        // Each handle is nulled after closing, so a second call does nothing and later access has
        // to reopen.
        if (database != null) {
            database.close();
            database = null;
        }
        if (database2 != null) {
            database2.close();
            database2 = null;
        }

        // Dropping the singleton makes the next access build a fresh helper instead of reusing
        // closed handles.
        instance = null;
    }

    /**
     * Creates the applications table in the App DB
     *
     * @param db database to which the table should be added to
     */
    private void createApplicationsTable(final SQLiteDatabase db) {
        db.execSQL(ApplicationTableSchema.CREATE_TABLE_SQL);
        // Indexes are created after the table, which they require.
        createIndexes(db);
    }

    /**
     * Creates the application log table - applog_tbl - in the App DB
     *
     * @param db Database to which the table should be added to
     */
    private void createAppLogTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE applog_tbl(id INTEGER PRIMARY KEY," +
                "log_date INTEGER, " +
                "log_time TEXT, " +
                "name TEXT COLLATE NOCASE, " +
                "uid INTEGER, " +
                "battery REAL, " +
                "back_battery REAL, " +
                "cpu REAL, " +
                "back_cpu REAL, " +
                "memory REAL, " +
                "data REAL, " +
                "crash_count INTEGER, " +
                "flagable INTEGER, " +
                "flag_variances TEXT, " +
                "crash_description TEXT, " +
                "run_time INTEGER, " +
                "front_run_time INTEGER, " +
                "screen_status int, " +
                "transmitted int, " +
                "back_memory REAL, " +
                "back_data REAL, " +
                "wifi_data REAL, " +
                "mobile_data REAL, " +
                "code_size INTEGER, " +
                "data_size INTEGER, " +
                "cache_size INTEGER, " +
                "other_size INTEGER, " +
                "local_app_id INTEGER NOT NULL, " +
                "CONSTRAINT fk_AppLog_Application FOREIGN KEY (local_app_id) REFERENCES applications_tbl(id)" +
                ")");
        // These indexes are created without IF NOT EXISTS, so this call fails if any of them is
        // already present.
        createAppLogIndexes(db);
    }

    /**
     * Creates the application log history table - apploghistory_tbl - in the App DB
     *
     * @param db Database to which the table should be added to
     */
    private void createAppLogHistoryTable(final SQLiteDatabase db) {
        // The name index created below is on applog_tbl, not on this table, so applog_tbl must
        // already exist when this runs.
        db.execSQL("CREATE TABLE apploghistory_tbl(id INTEGER PRIMARY KEY," +
                "log_start_date INTEGER, " +
                "log_end_date INTEGER, " +
                "line_count INTEGER, " +
                "uid INTEGER, " +
                "name TEXT COLLATE NOCASE, " +
                "ave_battery REAL, " +
                "ave_back_battery REAL, " +
                "ave_cpu REAL, " +
                "ave_back_cpu REAL, " +
                "ave_memory REAL, " +
                "ave_data REAL, " +
                "crash_count INTEGER, " +
                "run_time REAL, " +
                "front_run_time REAL, " +
                "ave_back_memory REAL, " +
                "ave_back_data REAL, " +
                "ave_wifi_data REAL, " +
                "ave_mobile_data REAL, " +
                "ave_code_size INTEGER, " +
                "ave_data_size INTEGER, " +
                "ave_cache_size INTEGER, " +
                "ave_other_size INTEGER, " +
                "local_app_id INTEGER NOT NULL, " +
                "CONSTRAINT fk_AppLogHistory_Application FOREIGN KEY (local_app_id) REFERENCES applications_tbl(id)" +
                ")");
        createUidIndex(db);
        createAppLogNameIndex(db);
    }

    /**
     * Drops the indexes of the app log table
     *
     * @param db Database from which the indexes should be deleted
     */
    private synchronized boolean dropAppLogIndexes(final SQLiteDatabase db) {

        // These names must match those in createAppLogIndexes exactly, or a later create fails
        // because the index still exists.
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_index;");
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_battery_index;");
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_back_battery_index;");
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_back_data_index;");
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_data_front_run_time_index;");

        // Always returns true; an execSQL failure surfaces as an exception instead.
        return true;
    }

    /**
     * Creates the indexes of the app log table which improve the speed of querying the app log
     *
     * @param db Database where the indexes should be added
     */
    private synchronized boolean createAppLogIndexes(final SQLiteDatabase db) {

        // UID index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_index ON applog_tbl ( uid );");

        // Battery index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_battery_index ON applog_tbl ( uid, battery );");

        // Back Battery index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_back_battery_index ON applog_tbl ( uid, back_battery );");

        // Composite BackData index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_back_data_index ON applog_tbl ( uid, back_data );");

        // Composite Data Front Index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_data_front_run_time_index ON applog_tbl ( uid, data, front_run_time );");

        // Always returns true; a failing statement throws instead, leaving any earlier indexes in
        // place.
        return true;
    }

    /**
     * Creates an application log table index on the name field
     *
     * @param db App database
     */
    private synchronized void createAppLogNameIndex(final SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again after applog_tbl already carries the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_applog_tbl_name_index ON applog_tbl ( name );");
    }

    /**
     * Use this helper method to query the database
     *
     * @param sql the database query
     *
     * @return the integer result of the query
     */
    private int queryInt(final String sql) {
        // Returns the first column of the first row as an int, or 0 when there are no rows or the
        // query fails, so a real 0 and a failure cannot be told apart.
        Cursor cursor = null;
        int value = 0;
        try {
            // Uses the writable database even though it only reads.
            cursor = getWritableDb().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }

        } catch (SQLiteException sqlException) {
            // The exception is logged and swallowed, so callers see 0.
            AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * This method clears the mobile info table
     */
    public void clearMobileInfo() {
        // Every public method locks this helper, so calls on one instance run one at a time.
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    // Errors are logged and swallowed; callers cannot tell whether the rows were
                    // deleted.
                    db.delete("mobile_info_tbl", "", new String[]{});
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                }
            }
        }
    }

    /**
     * This method returns a list of mobile signal data rows from the database.
     *
     * @return The list of mobile signal data
     */
    public ArrayList<MobileNetworkInfo> getMobileSignals() {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getReadableDb();
                try {
                    ArrayList<MobileNetworkInfo> signals = new ArrayList<>();
                    // Returns at most the 3000 lowest ids, oldest first; rows beyond that remain
                    // until a later call.
                    Cursor cursor = db.rawQuery("SELECT * FROM mobile_signal_info_tbl ORDER BY id ASC LIMIT 3000", null);

                    if (cursor.moveToFirst()) {
                        do {
                            MobileNetworkInfo signal = new MobileNetworkInfo();
                            signal.rowId = cursor.getInt(0);
                            signal.timeStamp = cursor.getLong(1);
                            signal.cdmaDbm = (cursor.isNull(2) ? -1 : cursor.getInt(2));
                            signal.cdmaAsuLevel = (cursor.isNull(3) ? -1 : cursor.getInt(3));
                            signal.cdmaEcio = (cursor.isNull(4) ? -1 : cursor.getInt(4));
                            signal.evdoDbm = (cursor.isNull(5) ? -1 : cursor.getInt(5));
                            signal.evdoAsuLevel = (cursor.isNull(6) ? -1 : cursor.getInt(6));
                            signal.evdoEcio = (cursor.isNull(7) ? -1 : cursor.getInt(7));
                            signal.gsmDbm = (cursor.isNull(8) ? -1 : cursor.getInt(8));
                            signal.gsmAsuLevel = (cursor.isNull(9) ? -1 : cursor.getInt(9));
                            signal.tdScdmaDbm = (cursor.isNull(10) ? -1 : cursor.getInt(10));
                            signal.tdScdmaAsuLevel = (cursor.isNull(11) ? -1 : cursor.getInt(11));
                            // LTE fields use Integer.MAX_VALUE, or 255 for ASU level, for a
                            // missing value, while the other radio fields use -1, so consumers
                            // must test each field against its own sentinel.
                            signal.lteDbm = (cursor.isNull(12) ? Integer.MAX_VALUE : cursor.getInt(12));
                            signal.lteAsuLevel = (cursor.isNull(13) ? 255 : cursor.getInt(13));
                            signal.lteRsrp = (cursor.isNull(14) ? Integer.MAX_VALUE : cursor.getInt(14));
                            signal.lteRsrq = (cursor.isNull(15) ? Integer.MAX_VALUE : cursor.getInt(15));
                            // Coordinates stay null when absent instead of taking a numeric
                            // sentinel.
                            signal.longitude = (cursor.isNull(16) ? null : Double.valueOf(cursor.getDouble(16)));
                            signal.latitude = (cursor.isNull(17) ? null : Double.valueOf(cursor.getDouble(17)));
                            signals.add(signal);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    return signals;
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                    // Returns null on a database error but an empty list when the table is empty,
                    // so callers must handle both.
                    return null;
                }
            }
        }
    }

    /**
     * This method deletes all rows in the mobile_signal_info_tbl table.
     */
    public void clearMobileSignals() {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    // A failed delete is only logged, so the rows may still be there afterwards.
                    db.delete("mobile_signal_info_tbl", "", new String[]{});
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                }
            }
        }
    }

    /**
     * This method return the Wi-Fi infos from the wifi_info_tbl
     *
     * @return The ArrayList of Wi-Fi information
     */
    public ArrayList<WifiNetworkInfo> getWifiInfos() {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getReadableDb();
                try {
                    ArrayList<WifiNetworkInfo> infos = new ArrayList<>();
                    // At most 3000 rows, ordered by id, are returned per call.
                    Cursor cursor = db.rawQuery("SELECT * FROM wifi_info_tbl ORDER BY id ASC LIMIT 3000", null);
                    if (cursor.moveToFirst()) {
                        do {
                            WifiNetworkInfo info = new WifiNetworkInfo();

                            info.networkId = cursor.getInt(0);
                            info.timeStamp = cursor.getLong(1);
                            info.ssid = cursor.getString(2);
                            info.ipAddress = cursor.getString(3);
                            info.connectionSpeed = cursor.getInt(4);
                            info.connectedWifiBandFrequency = cursor.getInt(5);
                            info.wifiSignalStrength = cursor.getInt(6);

                            infos.add(info);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    return infos;
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                    // Returns null on a database error, distinct from the empty list returned for
                    // an empty table.
                    return null;
                }
            }
        }
    }

    /**
     * This method deletes all wifi info from the wifi_info_tbl table
     */
    public void clearWifiInfo() {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    // A failed delete is only logged; callers get no signal.
                    db.delete("wifi_info_tbl", "", new String[]{});
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                }
            }
        }
    }

    /**
     * This method will return the application_version_id as a sparse array whose indexes are table ids
     */
    public SparseArray<Long> getApplicationVersionIds() {
        Cursor cursor = null;
        SparseArray<Long> appVersionIds = new SparseArray<Long>();

        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getReadableDb();
                    cursor = db.rawQuery("select id, application_version_id from applications_tbl", null);
                    if (cursor.moveToFirst()) {
                        do {
                            // The query has no ORDER BY; SparseArray.append falls back to a
                            // regular insert when keys arrive out of order, so the result is still
                            // keyed correctly.
                            appVersionIds.append(cursor.getInt(0), cursor.getLong(1));
                        } while (cursor.moveToNext());
                    }
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // On a database error this holds whatever rows were read before the failure, possibly
        // none.
        return appVersionIds;
    }

    /**
     * This method will count the installed, not excluded applications with the given flag status
     */
    public int countAppsByFlagStatus(int flag_status) {
        Cursor cursor = null;
        // Stays -1 when the query fails, so -1 means an error and never a count; COUNT always
        // yields one row.
        int appCount = -1;

        synchronized (this) {
            synchronized (this) {
                // flag_status is an int, so concatenating it keeps the SQL well formed. When not
                // all apps are allowed only app_type 2 is counted, otherwise every type but 3. A
                // NULL exclude counts as not excluded.
                String query = "SELECT IFNULL(COUNT(*), 0) FROM applications_tbl WHERE installed AND flag_status=" + flag_status
                        + (!appModel.scaleConfig.allAppsAllowed ? " AND app_type == 2 " : " AND app_type != 3 ")
                        + " AND (exclude=0 Or exclude Is Null)";

                try {
                    SQLiteDatabase db = getReadableDb();
                    cursor = db.rawQuery(query, null);

                    if (cursor.moveToFirst()) {
                        appCount = Integer.parseInt(cursor.getString(0));
                    }
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return appCount;
    }

    /**
     * Set the transmitted row of the successfully transmitted records to true
     *
     * @param minId Lowest id of data collected
     * @param maxId Max id of data collected
     *
     * @return Number of rows updated
     */
    public int markBatteryTransmitted(final int minId, final int maxId) {
        synchronized (this) {
            synchronized (this) {
                // The range is inclusive at both ends: minId == maxId marks one row. A negative
                // minId or an inverted range returns -1 without touching the table.
                if (minId < 0 || minId > maxId) {
                    return -1;
                }

                try {
                    // Get writable DB
                    SQLiteDatabase db = getWritableDb();

                    // Content values
                    ContentValues values = new ContentValues();
                    values.put("transmitted", 1);

                    // Update the database
                    return db.update("battery_tbl", values, "id >= ? AND id <= ?",
                            new String[]{Integer.toString(minId), Integer.toString(maxId)});
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                }

                // Reached only after a logged SQLiteException, so -1 means either a bad range or a
                // database error.
                return -1;
            }
        }
    }

    public int updateDeviceInfoFlags(final int id, final boolean dataSending, final boolean notificationBar) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();

                    //New value for one column
                    ContentValues values = new ContentValues();
                    // The booleans go into ContentValues as Boolean values and land in the columns
                    // as 1 or 0.
                    values.put("collect_data", dataSending);
                    values.put("notification_bar", notificationBar);

                    //Row ID.
                    String where = "id = ?";
                    String[] whereArgs = {String.valueOf(id)};

                    //Update
                    return db.update("deviceinfo_tbl", values, where, whereArgs);
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                }

                // 0 is returned both on error and when no row has this id.
                return 0;
            }
        }
    }

    /**
     * This method inserts measured battery rate into the database
     *
     * @return 0 on success, -1 on error
     */
    public int insertBatteryRate(DeviceBatteryLog batteryLog) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();

                    // Only numeric fields are concatenated into this SQL. date_time is the insert
                    // time, not a time carried by batteryLog.
                    String insert = "INSERT INTO battery_tbl(charge_reading, drain_reading, time_in_seconds, charging_or_draining, battery_percentage, date_time, temperature, voltage )VALUES( "
                            + batteryLog.chargeRate + ","
                            + batteryLog.drainRate + ","
                            + batteryLog.deltaTime + ","
                            + batteryLog.chargingOrDraining + ","
                            + batteryLog.batteryPercentage + ","
                            + System.currentTimeMillis() + ","
                            + batteryLog.temperature + ","
                            + batteryLog.voltage + ")";

                    AppLogger.debug("SDKDatabaseHandler", "Insert Battery Rate", "Charge Rate: " + batteryLog.chargeRate + ", Discharge Rate: " + batteryLog.drainRate);

                    db.execSQL(insert);

                    // Returns 0 on success, not the new row id.
                    return 0;
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                    AppLogger.logError("SDKDatabaseHandler", "Insert Battery Rate Error", sqlException.getMessage());
                    return -1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLogger.logError("SDKDatabaseHandler", "Insert Battery Rate Error", ex.getMessage());
                    return -1;
                }
            }
        }
    }

    /**
     * This method updates the summarized information about the device
     *
     * @param dailySummary The device data
     *
     * @return the number of rows updated, 0 on error
     */
    public int updateDeviceStats(DailySummary dailySummary) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();

                    ContentValues values = new ContentValues();
                    values.put("battery_drained", dailySummary.batteryDrained);
                    values.put("battery_collect_duration", dailySummary.batteryCollectDuration);
                    values.put("avg_cpu", dailySummary.avgCpu);
                    values.put("cpu_counter", dailySummary.cpuCounter);
                    values.put("avg_memory", dailySummary.avgMemory);
                    values.put("memory_counter", dailySummary.memoryCounter);
                    values.put("data_total", dailySummary.dataTotal);
                    values.put("data_wifi", dailySummary.dataWifi);
                    values.put("data_mobile", dailySummary.dataMobile);
                    values.put("duration", dailySummary.duration);

                    //Row ID.
                    String where = "id = ?";
                    // Device stats live in a single row with id 1; if that row does not exist
                    // nothing is written and 0 is returned.
                    String[] whereArgs = {String.valueOf(1)};

                    // Return the results
                    return db.update("devicestats_tbl", values, where, whereArgs);
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // 0 covers both a logged error and the case where row 1 is missing.
                return 0;
            }
        }
    }

    /**
     * Returns Exclude Flag from database
     */
    public int getExcludeFlag(String package_name) {
        Cursor cursor = null;
        synchronized (this) {
            synchronized (this) {
                String query = "SELECT exclude FROM applications_tbl WHERE package_name=?";
                try {
                    SQLiteDatabase db = getReadableDb();
                    cursor = db.rawQuery(query, new String[]{String.valueOf(package_name)});

                    if (cursor.moveToFirst()) {
                        return Integer.parseInt(cursor.getString(0));
                    }
                    // An unknown package name gives 0, the same as a package that is present but
                    // not excluded.
                    return 0;
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                    // Errors also give 0, so callers treat a failed read as not excluded.
                    return 0;
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }
    }

    /**
     * Returns the age category of the newest application log entry
     *
     * @param isFourHoursSent selects the finer grading that also distinguishes an hour
     *
     * @return with isFourHoursSent: older than a week 3, older than a day 2, older than an hour 1, else 0;
     * otherwise: older than a week 2, older than a day 1, else 0; 0 on error
     */
    public int getLogAgeCategory(final boolean isFourHoursSent) {
        Cursor cursor = null;
        // This starting value is always overwritten, either by the grading below or by 0 on error.
        int month = 2;
        synchronized (this) {
            synchronized (this) {
                String query = "SELECT MAX(log_date) FROM applog_tbl";
                try {
                    // This uses getReadableDatabase directly, unlike the other readers here, which
                    // use getReadableDb.
                    SQLiteDatabase db = getReadableDatabase();
                    cursor = db.rawQuery(query, null);

                    long oldestDbReading = 0;
                    if (cursor.moveToFirst()) {
                        oldestDbReading = cursor.getLong(0);
                    }

                    // An empty applog_tbl makes MAX return NULL, read as 0, so the age is about
                    // the current epoch time and the highest category is returned. log_date must
                    // be epoch milliseconds for this subtraction to hold.
                    long readingAge = System.currentTimeMillis() - oldestDbReading;

                    if (isFourHoursSent) {
                        // The thresholds are 7 days (7 * 86,400,000 ms), 1 day and 1 hour,
                        // compared strictly, so an age of exactly one day falls in the lower
                        // category.
                        if (readingAge > 604800000L) {
                            month = 3;
                        } else if (readingAge > 86400000L) {
                            month = 2;
                        } else if (readingAge > 3600000L) {
                            month = 1;
                        } else {
                            month = 0;
                        }
                    } else {
                        if (readingAge > 604800000L) {
                            month = 2;
                        } else if (readingAge > 86400000L) {
                            month = 1;
                        } else {
                            month = 0;
                        }
                    }
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                    month = 0;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return month;
    }

    /**
     * Records one install event and returns its row id, or -1 on any failure, including the -1
     * that insert itself returns.
     */
    public long insertAppLog(AppInstallEvent appInstallEvent) {
        synchronized (this) {
            synchronized (this) {
                long id;
                try {
                    SQLiteDatabase db = getWritableDb();
                    // Capacity 4 matches the four columns written below.
                    ContentValues values = new ContentValues(4);
                    values.put("type", appInstallEvent.getEventType().getCode());
                    values.put("date", appInstallEvent.getCreationTime());
                    values.put("application_id", appInstallEvent.getApplicationId());
                    values.put("updated_application_id", appInstallEvent.getUpdatedVersionId());

                    id = db.insert("application_install_events_tbl", null, values);
                } catch (Exception ex) {
                    id = -1;
                    AppLogger.error("SDKDatabaseHandler", "Error insert AIE", ex);
                }

                return id;
            }
        }
    }

}
