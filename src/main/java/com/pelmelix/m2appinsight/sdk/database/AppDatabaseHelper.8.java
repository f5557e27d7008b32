package com.pelmelix.m2appinsight.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.DeviceInfo;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Creates and upgrades the SDK's SQLite schema. onCreate builds every table in one pass on a new
 * database, and onUpgrade applies numbered steps to an existing one.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database;
    private static HashMap<String, Integer> appIndex = new HashMap<String, Integer>(AppDatabaseHelper.permissionDescriptions.length);
    private static AppDatabaseHelper sInstance = null;
    protected com.pelmelix.m2appinsight.sdk.model.SdkModel appModel = com.pelmelix.m2appinsight.sdk.model.SdkModel.getInstance();
    protected Context context;


    @SuppressWarnings("static-access")
    @Override
    public void onCreate(SQLiteDatabase sqdb) {
        // Java monitors are reentrant, so the inner synchronized block on the same object takes no
        // further lock.
        synchronized (this) {
            synchronized (this) {
                AppLogger.info("SDKDatabaseHandler", "onCreate", "Start");

                // applications_tbl is created before the log and event tables below, which declare
                // foreign keys to its id.
                createApplicationsTable(sqdb);
                createAppLogTable(sqdb);

                // DATA COLLECTION TABLES
                // table containing the summary for an application over a period of time
                sqdb.execSQL("CREATE TABLE dormantapplog_tbl(id INTEGER PRIMARY KEY," + "log_date INTEGER," + " log_time TEXT," + " name TEXT COLLATE NOCASE," + " uid INTEGER," + " run_time INTEGER," + " front_run_time INTEGER," + " transmitted int," + " ave_memory REAL," + " local_app_id INTEGER NOT NULL," + " CONSTRAINT fk_DormantAppLog_Application" + " FOREIGN KEY (local_app_id) REFERENCES applications_tbl(id)" + ")");
                // table containing the summary for an application over a period of time
                createAppLogHistoryTable(sqdb);

                // battery log table
                sqdb.execSQL("CREATE TABLE battery_tbl(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + " charge_reading REAL," + " drain_reading REAL," + " time_in_seconds REAL," + " charging_or_draining INTEGER," + " battery_percentage REAL," + " date_time REAL," + " transmitted INTEGER DEFAULT 0," + " temperature INTEGER," + " voltage INTEGER " + ")"
                );

                sqdb.execSQL("CREATE TABLE devicestats_tbl(id INTEGER PRIMARY KEY," + "battery_drained REAL," + " battery_collect_duration REAL," + " avg_cpu REAL," + " cpu_counter INTEGER," + " avg_memory REAL," + "memory_counter INTEGER," + "data_total REAL," + "data_wifi REAL," + " data_mobile REAL," + " duration REAL " + ")");
                // initialize the table
                ContentValues values = new ContentValues();
                values.put("id", 1);
                values.put("battery_drained", 0);
                values.put("battery_collect_duration", 0);
                values.put("avg_cpu", 0);
                values.put("cpu_counter", 0);
                values.put("avg_memory", 0);
                values.put("memory_counter", 0);
                values.put("data_total", 0);
                values.put("data_wifi", 0);
                values.put("data_mobile", 0);
                values.put("duration", 0);
                // The table is seeded with exactly one row, id 1, all zeros, so it is never empty
                // after creation.
                sqdb.insert("devicestats_tbl", null, values);


                sqdb.execSQL("CREATE TABLE deviceinfo_tbl(id INTEGER PRIMARY KEY," + "monthly_allowance INTEGER," + " estimated_data_usage INTEGER," + " billing_start_date INTEGER," + " pay_period_duration INTEGER," + " max_memory INTEGER," + " num_cores INTEGER," + "collect_data INTEGER," + "notification_bar INTEGER," + " device_type TEXT," + " m2_uuid TEXT" + ")");
                DeviceInfo di = new DeviceInfo();
                // context must already be set when onCreate runs. It is read here and again by the
                // upgrade steps.
                di.load(context);

                String uuid;
                // initialize the table
                values = new ContentValues();
                // The four data-plan fields start at -1, and max_memory and num_cores start at 1,
                // until real values are written.
                values.put("monthly_allowance", -1);
                values.put("estimated_data_usage", -1);
                values.put("billing_start_date", -1);
                values.put("pay_period_duration", -1);
                values.put("max_memory", 1);
                values.put("num_cores", 1);
                values.put("collect_data", 1);
                values.put("notification_bar", 0);
                values.put("device_type", Build.MANUFACTURER + " " + Build.MODEL);
                uuid = di.getDeviceGuid();
                AppLogger.debug("SDKDatabaseHandler", "Stored Device UUID = " + uuid);
                // A canonical UUID string is 36 characters (32 hex digits and 4 hyphens). A
                // missing or shorter stored value is replaced with a fresh random UUID.
                if (uuid == null || uuid.length() < 36) {
                    values.put("m2_uuid", UUID.randomUUID().toString());
                } else {
                    values.put("m2_uuid", uuid);
                }
                sqdb.insert("deviceinfo_tbl", null, values);

                /*
                 * Descriptions of the permissions: each entry holds the permission,
                 * its description, its long description and its flag level.
                 */
                sqdb.execSQL("CREATE TABLE permisions_tbl(" + "permission text not null primary key, " + "description text, " + "long_description text ," + "flag_level integer)");
                for (String[] p : permissionDescriptions) {
                    values = new ContentValues();
                    values.put("permission", p[0]);
                    values.put("description", p[1]);
                    values.put("long_description", p[2]);
                    values.put("flag_level", p[3]);
                    // permission is the primary key, and insert returns -1 instead of throwing on
                    // a constraint failure, so a duplicate permission entry is skipped silently.
                    // The flag level arrives as a String and is stored as an integer by the
                    // column's integer affinity when it is numeric.
                    sqdb.insert("permisions_tbl", null, values);
                }

                // network info table
                sqdb.execSQL("CREATE TABLE mobile_info_tbl(" + "id INTEGER PRIMARY KEY," + "time_stamp INTEGER," + " base_station_id INTEGER," + " base_station_long INTEGER," + " base_station_lat INTEGER," + " cid INTEGER," + " lac INTEGER," + " network_id INTEGER," + " system_id INTEGER," + " phone_type TEXT," + " network_type TEXT" + ")");


                // mobile signal strength table
                sqdb.execSQL("CREATE TABLE mobile_signal_info_tbl(" + "id INTEGER PRIMARY KEY," + "time_stamp INTEGER," + " cdma_dbm INTEGER," + " cdma_asu_level INTEGER," + " cdma_ecio INTEGER," + " evdo_dbm INTEGER," + " evdo_asu_level INTEGER," + " evdo_ecio INTEGER," + " gsm_dbm INTEGER," + " gsm_asu_level INTEGER," + " tdscdma_dbm INTEGER," + " tdscdma_asu_level INTEGER," + " lte_dbm INTEGER," + " lte_asu_level INTEGER," + " lte_rsrp INTEGER," + " lte_rsrq INTEGER," + " longitude REAL," + " latitude REAL" + ")");

                sqdb.execSQL("CREATE TABLE wifi_info_tbl(" + "id INTEGER PRIMARY KEY," + "time_stamp INTEGER," + " ssid TEXT," + " ip_address TEXT," + " connection_speed INTEGER," + " connected_wifi_band_frequency INTEGER," + " signal_strength_dbm INTEGER" + ")"
                );
                sqdb.execSQL("CREATE TABLE application_install_events_tbl (" + "     id             INTEGER PRIMARY KEY," + "    type           INTEGER NOT NULL," + "    date\t\t\tINTEGER NOT NULL," + "    application_id INTEGER NOT NULL" + "    REFERENCES applications_tbl ( id )," + "    updated_application_id INTEGER " + "    REFERENCES applications_tbl ( id ),"
                                + "    transmitted    INTEGER DEFAULT 0); "
                );
                sqdb.execSQL("CREATE TABLE application_usage_events_tbl (" + "     id             INTEGER PRIMARY KEY," + "    type           INTEGER NOT NULL," + "    start_date     INTEGER NOT NULL," + "    end_date       INTEGER," + "    run_time       INTEGER," + "    application_id INTEGER " + "    REFERENCES applications_tbl ( id )," + "    continuation   INTEGER DEFAULT 0,"
                                + "    transmitted    INTEGER DEFAULT 0); "
                );
                sqdb.execSQL("CREATE TABLE IF NOT EXISTS system_cpu_logs_tbl (" + "     id                    INTEGER        PRIMARY KEY," + "    time_utc              INTEGER," + "    time_zone             VARCHAR( 10 )," + "    cpu_usage             REAL," + "    cpu_temperature       REAL,"
                                + "    raw_core_temperatures VARCHAR," + "     transmitted    INTEGER DEFAULT 0\t);"
                );

                AppLogger.info("SDKDatabaseHandler", "onCreate", "Complete");
            }
        }
    }

    @Override
    @SuppressWarnings("static-access")
    public void onOpen(SQLiteDatabase db) {
        AppLogger.info("SDKDatabaseHandler", "Database Opened - 48 - " + this);
        super.onOpen(db);
    }


    /**
     * Method called to upgrade the database after an update of the app.
     * This is used to make changes to the database schema and to
     * cleanup old data.
     *
     * @param sqdb a reference ot the SQL database
     * @param oldVersionNumber the old version of the database
     * @param newVersionNumber the new version fo the database
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqdb, int oldVersionNumber, int newVersionNumber) {
        synchronized (this) {
            AppLogger.info("SDKDatabaseHandler", "onUpgrade - started " + oldVersionNumber + " => " + newVersionNumber);

            synchronized (this) {
                // All steps run in one transaction. SQLiteOpenHelper already calls onUpgrade
                // inside its own transaction. If this inner one ends without being marked
                // successful, the outer one rolls back too, version number included, and the whole
                // upgrade runs again on the next open.
                sqdb.beginTransaction();
                Cursor c = null;
                try {
                    // The steps are cumulative and run in ascending order, so a database at
                    // version 24 passes through every block below. Later blocks rely on earlier
                    // ones: the step for 41 alters the battery_tbl rebuilt at 37, and the step for
                    // 43 copies the size columns added at 40.
                    if (oldVersionNumber < 25) {
                        // BATTERY TABLE ADDITION
                        try {
                            c = sqdb.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='battery_tbl';", null);
                            // application_version_id is added only when battery_tbl is missing, so
                            // a database that already has battery_tbl is assumed to have the
                            // column too. Errors in this block are logged and do not stop the
                            // remaining steps.
                            if (!c.moveToFirst()) {
                                // battery_tbl does not exist yet
                                sqdb.execSQL("CREATE TABLE battery_tbl(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + " charge_reading REAL," + " drain_reading REAL," + " time_in_seconds REAL," + " charging_or_draining INTEGER," + " battery_percentage REAL," + " date_time REAL" + ")");
                                sqdb.execSQL("ALTER TABLE applications_tbl ADD COLUMN application_version_id INTEGER DEFAULT -1;");
                            }
                        } catch (SQLiteException e) {
                            AppLogger.error("SDKDatabaseHandler", "DATABASE ERROR 01", e);
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    }
                    if (oldVersionNumber < 27) {
                        // SQLite evaluates every right-hand side against the row as it was before
                        // the update, so this single statement swaps name and package_name rather
                        // than copying one into the other.
                        sqdb.execSQL("Update applications_tbl set name=package_name, package_name=name;");

                        sqdb.execSQL("CREATE TABLE dormantapplog_tbl(id INTEGER PRIMARY KEY," + "log_date INTEGER," + " log_time TEXT," + " name TEXT COLLATE NOCASE," + " uid INTEGER," + " run_time INTEGER," + " front_run_time INTEGER," + " transmitted int " + ")");
                        sqdb.execSQL("ALTER TABLE deviceinfo_tbl RENAME TO deviceinfo_tblold");
                        sqdb.execSQL("CREATE TABLE deviceinfo_tbl(id INTEGER PRIMARY KEY," + "monthly_allowance INTEGER," + " estimated_data_usage INTEGER," + " billing_start_date INTEGER," + " pay_period_duration INTEGER," + " max_memory INTEGER," + " num_cores INTEGER," + "collect_data INTEGER," + "notification_bar INTEGER," + " device_type TEXT," + " m2_uuid TEXT" + ")");
                        // device_id from the old table moves into m2_uuid. estimated_data_usage,
                        // billing_start_date and pay_period_duration are left NULL in the rebuilt
                        // row.
                        sqdb.execSQL("INSERT INTO deviceinfo_tbl (id, monthly_allowance, max_memory, num_cores, " + "collect_data, notification_bar, device_type, m2_uuid) " + "SELECT id, monthly_allowance, max_memory, num_cores, " + "collect_data, notification_bar, device_type, device_id FROM deviceinfo_tblold");
                        sqdb.execSQL("DROP TABLE deviceinfo_tblold");
                        // mark the database as purged and store the config
                        appModel.scaleConfig.purgedDatabase = true;
                        // This config write is not part of the database transaction, so it stays
                        // saved even if a later step rolls the upgrade back.
                        appModel.scaleConfig.save(context);
                        // drop the tables that are no longer used
                        sqdb.execSQL("DROP TABLE IF EXISTS reportdataglobal_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS reportdataperapp_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS pushnotifications_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS devicecrowdsource_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS appcrowdsource_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS categorycrowdsource_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS groups_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS groups_devices_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS groups_requests_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS rules_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS rules_groups_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS rules_user_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS rules_categories_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS child_rules_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS child_rules_categories_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS child_rules_notifications_tbl");
                    }
                    if (oldVersionNumber < 36) {
                        sqdb.execSQL("ALTER TABLE applications_tbl ADD COLUMN m2_category INTEGER DEFAULT 0;");
                        sqdb.execSQL("ALTER TABLE applications_tbl ADD COLUMN front_runtime INTEGER DEFAULT 0;");
                    }
                    if (oldVersionNumber < 37) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 37");
                        // BATTERY TABLE REORGANIZATION
                        sqdb.execSQL("DROP TABLE IF EXISTS battery_tbl");
                        sqdb.execSQL("CREATE TABLE battery_tbl(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + " charge_reading REAL," + " drain_reading REAL," + " time_in_seconds REAL," + " charging_or_draining INTEGER," + " battery_percentage REAL," + " date_time REAL," + " transmitted INTEGER DEFAULT 0" + ")"
                        );
                    }
                    if (oldVersionNumber < 38) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 38");
                        // 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still fits in an int, so
                        // the int product is exact before it is widened for the subtraction.
                        long aWeekAgo = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;

                        sqdb.execSQL("DELETE FROM applog_tbl WHERE transmitted = 1;");
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 38 - A");
                        // log_date is compared against a millisecond epoch timestamp. Together
                        // with the delete above, this leaves only untransmitted rows from the last
                        // seven days.
                        sqdb.execSQL("DELETE FROM applog_tbl WHERE log_date < " + aWeekAgo + ";");
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 38 - B");
                        createAppLogIndexes(sqdb);
                    }
                    if (oldVersionNumber < 40) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 40");
                        sqdb.execSQL("ALTER TABLE applog_tbl ADD COLUMN code_size INTEGER");
                        sqdb.execSQL("ALTER TABLE applog_tbl ADD COLUMN data_size INTEGER");
                        sqdb.execSQL("ALTER TABLE applog_tbl ADD COLUMN cache_size INTEGER");
                        sqdb.execSQL("ALTER TABLE applog_tbl ADD COLUMN other_size INTEGER");
                    }
                    if (oldVersionNumber < 41) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 41");
                        sqdb.execSQL("ALTER TABLE battery_tbl ADD COLUMN temperature INTEGER");
                        sqdb.execSQL("ALTER TABLE battery_tbl ADD COLUMN voltage INTEGER");
                        createIndexes(sqdb);
                    }
                    if (oldVersionNumber < 42) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 42");

                        sqdb.execSQL("CREATE TABLE application_install_events_tbl (" + "     id             INTEGER PRIMARY KEY," + "    type           INTEGER NOT NULL," + "    date\t\t\tINTEGER NOT NULL," + "    application_id INTEGER NOT NULL" + "    REFERENCES applications_tbl ( id )," + "    updated_application_id INTEGER " + "    REFERENCES applications_tbl ( id ),"
                                + "    transmitted    INTEGER DEFAULT 0); "
                        );
                        sqdb.execSQL("CREATE TABLE application_usage_events_tbl (" + "     id             INTEGER PRIMARY KEY," + "    type           INTEGER NOT NULL," + "    start_date     INTEGER NOT NULL," + "    end_date       INTEGER," + "    run_time       INTEGER," + "    application_id INTEGER " + "    REFERENCES applications_tbl ( id )," + "    continuation   INTEGER DEFAULT 0,"
                                + "    transmitted    INTEGER DEFAULT 0); "
                        );
                    }
                    if (oldVersionNumber < 43) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43");

                        // APPLOG TABLE
                        // log rows are linked to the row in applications_tbl with the same package name and uid
                        dropAppLogIndexes(sqdb);
                        sqdb.execSQL("ALTER TABLE applog_tbl RENAME TO " + "applog_tblold");
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43 - altered table");
                        createAppLogTable(sqdb);
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43 - created table");
                        // The inner join keeps only log rows whose name and uid match an
                        // applications_tbl row, and unmatched rows are dropped. A log row that
                        // matches several application rows is copied once per match. The id column
                        // is not copied, so the copied rows get new ids.
                        sqdb.execSQL("INSERT INTO applog_tbl " +
                                "    (log_date," +
                                "     log_time," +
                                "     name," +
                                "     uid," +
                                "     battery," +
                                "     back_battery," +
                                "     cpu," +
                                "     back_cpu," +
                                "     memory," +
                                "     data," +
                                "     crash_count," +
                                "     flagable," +
                                "     flag_variances," +
                                "     crash_description," +
                                "     run_time," +
                                "     front_run_time," +
                                "     screen_status," +
                                "     transmitted," +
                                "     back_memory," +
                                "     back_data," +
                                "     wifi_data," +
                                "     mobile_data," +
                                "     code_size," +
                                "     data_size," +
                                "     cache_size," +
                                "     other_size," +
                                "     local_app_id)" +
                                "     SELECT " +
                                "     al.log_date," +
                                "     al.log_time," +
                                "     al.name," +
                                "     al.uid," +
                                "     al.battery," +
                                "     al.back_battery," +
                                "     al.cpu," +
                                "     al.back_cpu," +
                                "     al.memory," +
                                "     al.data," +
                                "     al.crash_count," +
                                "     al.flagable," +
                                "     al.flag_variances," +
                                "     al.crash_description," +
                                "     al.run_time," +
                                "     al.front_run_time," +
                                "     al.screen_status," +
                                "     al.transmitted," +
                                "     al.back_memory," +
                                "     al.back_data," +
                                "     al.wifi_data," +
                                "     al.mobile_data," +
                                "     al.code_size," +
                                "     al.data_size," +
                                "     al.cache_size," +
                                "     al.other_size," +
                                "     a.id" +
                                "     FROM " + "applog_tblold" + " as al " +
                                "    JOIN applications_tbl as a ON al.name = a.package_name AND al.uid = a.uid;");
                        sqdb.execSQL("DROP TABLE " + "applog_tblold");

                        //APP_LOG_HISTORY_TBL
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43 - A");
                        sqdb.execSQL("ALTER TABLE apploghistory_tbl RENAME TO " + "apploghistory_tblold");
                        createAppLogHistoryTable(sqdb);
                        // DISTINCT merges only rows that are identical in every selected column,
                        // a.id included. A history row that matches two application rows is
                        // therefore still copied twice.
                        sqdb.execSQL("INSERT INTO apploghistory_tbl " +
                                "    (log_start_date," +
                                "     log_end_date," +
                                "     line_count," +
                                "     uid," +
                                "     name," +
                                "     ave_battery," +
                                "     ave_back_battery," +
                                "     ave_cpu," +
                                "     ave_back_cpu," +
                                "     ave_memory," +
                                "     ave_data," +
                                "     crash_count," +
                                "     run_time," +
                                "     front_run_time," +
                                "     ave_back_memory," +
                                "     ave_back_data," +
                                "     ave_wifi_data," +
                                "     ave_mobile_data," +
                                "     local_app_id)" +
                                "     SELECT DISTINCT" +
                                "     al.log_start_date," +
                                "     al.log_end_date," +
                                "     al.line_count," +
                                "     al.uid," +
                                "     al.name," +
                                "     al.ave_battery," +
                                "     al.ave_back_battery," +
                                "     al.ave_cpu," +
                                "     al.ave_back_cpu," +
                                "     al.ave_memory," +
                                "     al.ave_data," +
                                "     al.crash_count," +
                                "     al.run_time," +
                                "     al.front_run_time," +
                                "     al.ave_back_memory," +
                                "     al.ave_back_data," +
                                "     al.ave_wifi_data," +
                                "     al.ave_mobile_data," +
                                "     a.id" +
                                "     FROM " + "apploghistory_tblold" + " as al " +
                                "    JOIN applications_tbl as a ON al.name = a.package_name AND al.uid = a.uid;");

                        sqdb.execSQL("DROP TABLE " + "apploghistory_tblold");


                        // dormantapplog_tbl
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43 - B");
                        sqdb.execSQL("ALTER TABLE dormantapplog_tbl RENAME TO " + "dormantapplog_tblold");

                        sqdb.execSQL("CREATE TABLE dormantapplog_tbl(id INTEGER PRIMARY KEY," + "log_date INTEGER," + " log_time TEXT," + " name TEXT COLLATE NOCASE," + " uid INTEGER," + " run_time INTEGER," + " front_run_time INTEGER," + " transmitted int," + " ave_memory REAL," + " local_app_id INTEGER NOT NULL," + " CONSTRAINT fk_DormantAppLog_Application" + " FOREIGN KEY (local_app_id) REFERENCES applications_tbl(id)" + ")");


                        // This join matches on uid alone, so a dormant row is copied once for
                        // every application row sharing that uid, keeping the name from the old
                        // row.
                        sqdb.execSQL("INSERT INTO dormantapplog_tbl " +
                                "    (log_date," +
                                "     log_time," +
                                "     name," +
                                "     uid," +
                                "     run_time," +
                                "     front_run_time," +
                                "     transmitted," +
                                "     ave_memory," +
                                "     local_app_id)" +
                                "     SELECT DISTINCT" +
                                "     al.log_date," +
                                "     al.log_time," +
                                "     al.name," +
                                "     al.uid," +
                                "     al.run_time," +
                                "     al.front_run_time," +
                                "     al.transmitted," +
                                "     al.ave_memory," +
                                "     a.id" +
                                "     FROM " + "dormantapplog_tblold" + " as al " +
                                "    JOIN applications_tbl as a ON al.uid = a.uid;");

                        sqdb.execSQL("DROP TABLE " + "dormantapplog_tblold");

                    }
                    if (oldVersionNumber < 44) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 44");
                        // IF NOT EXISTS makes this step a no-op when the table is already present.
                        sqdb.execSQL("CREATE TABLE IF NOT EXISTS system_cpu_logs_tbl (" + "     id                    INTEGER        PRIMARY KEY," + "    time_utc              INTEGER," + "    time_zone             VARCHAR( 10 )," + "    cpu_usage             REAL," + "    cpu_temperature       REAL,"
                                        + "    raw_core_temperatures VARCHAR," + "     transmitted    INTEGER DEFAULT 0\t);"
                        );
                    }
                    if (oldVersionNumber<46){
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 46");
                        sqdb.execSQL("ALTER TABLE applications_tbl ADD COLUMN installed INTEGER DEFAULT 0;");

                        PackageManager pm = context
                                .getPackageManager();
                        List<ApplicationInfo> packages = pm
                                .getInstalledApplications(0);
                        for (ApplicationInfo packageInfo : packages) {
                            // Only the row with the highest id for each installed package and uid
                            // is flagged. Older rows for the same package keep installed = 0.
                            sqdb.execSQL("UPDATE applications_tbl SET installed = 1 WHERE id = (SELECT id FROM applications_tbl WHERE package_name = \""+packageInfo.packageName+"\"     AND uid = "+packageInfo.uid+" ORDER BY id DESC LIMIT 1)");
                        }

                        createAppLogNameIndex(sqdb);
                    }
                    if(oldVersionNumber<47){
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 47");
                        // Rows with these two uids are flagged regardless of the installed-package
                        // list.
                        sqdb.execSQL("UPDATE applications_tbl SET installed = 1 WHERE uid = 1013 OR uid = 100");
                    }
                    if(oldVersionNumber<48){
                        c = sqdb.rawQuery("PRAGMA table_info(deviceinfo_tbl);", null);
                        cursor_check: {
                        }
                        c.moveToPosition(10);// m2_uuid is expected at column index 10
                        if(c.getString(1).compareTo("m2_uuid")!=0) {
                            // rebuild deviceinfo_tbl when m2_uuid is not in its expected position
                            sqdb.execSQL("ALTER TABLE deviceinfo_tbl RENAME TO " + "deviceinfo_tblold");
                            sqdb.execSQL("CREATE TABLE deviceinfo_tbl(id INTEGER PRIMARY KEY," + "monthly_allowance INTEGER," + " estimated_data_usage INTEGER," + " billing_start_date INTEGER," + " pay_period_duration INTEGER," + " max_memory INTEGER," + " num_cores INTEGER," + "collect_data INTEGER," + "notification_bar INTEGER," + " device_type TEXT," + " m2_uuid TEXT" + ")");
                            // SELECT * maps columns by position, so the old table must hold the
                            // same 11 columns in this order for the copy to succeed.
                            sqdb.execSQL("INSERT INTO deviceinfo_tbl SELECT * FROM " + "deviceinfo_tblold");
                        }
                    }
                    AppLogger.debug("SDKDatabaseHandler", "onUpgrade - steps complete");
                    // This is reached only when every step above ran without an SQLiteException.
                    // Without this call, endTransaction rolls back all the steps.
                    sqdb.setTransactionSuccessful();
                } catch (SQLiteException sqle) {
                    AppLogger.error("SDKDatabaseHandler", "Error upgrading database", sqle);
                } finally {
                    // c is shared by the step for 25 and the step for 48. The cursor opened last
                    // is closed here, since the first one is already closed in its own finally.
                    if (c != null) {
                        c.close();
                    }
                    sqdb.endTransaction();
                }
                AppLogger.debug("SDKDatabaseHandler", "onUpgrade - complete");
            }
        }
    }


    /**
     * Counts application rows whose last use lies more than 60 days back, filtered by app_type
     * according to the current config.
     */
    public int countApplications2() {
        int value = 0;

        synchronized (this) {
            synchronized (this) {
                // count the applications not used in the last 60 days
                long now = System.currentTimeMillis();
                // 60 days is 5,184,000,000 ms, beyond the int maximum of 2,147,483,647. The 60L
                // makes the whole product long so it does not wrap.
                long sixtyDaysBack = now - (60L * 24 * 60 * 60 * 1000);

                String not_system;
                // With getAllApplications set, every app_type except 3 is counted; otherwise only
                // app_type 2 is counted.
                if(appModel.scaleConfig.getAllApplications)
                    not_system = " AND " + "app_type" + " != 3 ";
                else
                    not_system = " AND " + "app_type" + " == 2 ";

                // A row whose last_time_used is NULL fails the comparison and is not counted.
                value = queryInt("SELECT COUNT(" + "id" + ")" + " FROM " + "applications_tbl" + " Where " + "last_time_used" + " < " + sixtyDaysBack + not_system);

            }
        }

        return value;
    }

}
