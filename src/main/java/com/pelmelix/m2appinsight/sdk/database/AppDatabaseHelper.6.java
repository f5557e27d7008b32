package com.pelmelix.m2appinsight.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.AppSortingConstants;
import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.m2appinsight.sdk.vo.SystemCpuSample;
import com.pelmelix.m2appinsight.sdk.vo.DailySummary;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper for the SDK's SQLite tables. Both connections are cached in static fields and shared by
 * every instance. The public methods lock on this instance, and an SQLiteException is logged and
 * answered with a default value.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database;
    private static SQLiteDatabase database2;
    private static HashMap<String, Integer> appIndex = new HashMap<String, Integer>(permissionDescriptions.length);

    private static AppDatabaseHelper instance = null;

    protected SdkModel appModel = SdkModel.getInstance();

    public void doNothing() {}

    public List<ReportApplicationListItemVO> getApplicationsSortedBy(String sortType) {
        synchronized (this) {
            synchronized (this) {
                Cursor c = null;
                DecimalFormat d = new DecimalFormat("#,###");
                List<ReportApplicationListItemVO> apps = new ArrayList<>();

                // useAltFilter widens the filter from app_type 2 alone to every type except 3.
                String filter = appModel.scaleConfig.useAltFilter ? "app_type != 3 " : "app_type == 2 ";
                String order = "";
                String sortName = sortType;

                if (sortType.equalsIgnoreCase(AppSortingConstants.PERMISSIONS.getDatabaseSortingString())) {
                    sortName = "permissions";
                    order = " ORDER BY permission_weight DESC";
                } else if (sortType.equalsIgnoreCase(AppSortingConstants.UPDATE_FREQUENCY.getDatabaseSortingString())) {
                    sortName = "total_updates";
                    // 2629740000 ms is about 30.44 days, so apps rank by updates per month since
                    // install. The ".0" makes SQLite divide as real numbers, e.g. 6 updates over 3
                    // such months scores 2.0.
                    order = " Order By (total_updates/((" + System.currentTimeMillis() + "- install_date) / 2629740000.0)) DESC";
                } else {
                    // Any other sort type is spliced in as a column name here and in the SELECT
                    // list, so it must name a column of applications_tbl.
                    order = " ORDER BY " + sortType + " DESC";
                }

                // Column 3 is the sort column, or permissions, which the loop turns into value1.
                String query = "SELECT " + "uid, name, package_name, " + sortName + " FROM applications_tbl where " + filter + order;

                try {
                    c = this.getWritableDb().rawQuery(query, null);
                    if (c.moveToFirst()) {
                        do {
                            //Create a report list item and copy the data into it
                            ReportApplicationListItemVO record = new ReportApplicationListItemVO();
                            // uid is read as text and parsed, so a NULL uid throws outside the
                            // SQLiteException handler.
                            record.uid = Integer.parseInt(c.getString(0));
                            record.appLabel = c.getString(1);
                            record.packageName = c.getString(2);

                            if (sortType.equalsIgnoreCase(AppSortingConstants.PERMISSIONS.getDatabaseSortingString())) {
                                record.value1 = countDangerousPermissions(c.getString(3));
                                record.message = "";
                            } else if (sortType.equalsIgnoreCase(AppSortingConstants.CRASHES.getDatabaseSortingString())) {
                                record.value1 = c.getInt(3);
                                record.message = d.format(record.value1) + " Crashes";
                            } else if (sortType.equalsIgnoreCase(AppSortingConstants.ANALYTICS.getDatabaseSortingString())) {
                                record.value1 = c.getInt(3);
                                record.message = d.format(record.value1) + " Analytics";
                            } else if (sortType.equalsIgnoreCase(AppSortingConstants.UPDATE_FREQUENCY.getDatabaseSortingString())) {
                                // The shown value is the raw total_updates, not the monthly rate
                                // used for ordering.
                                record.value1 = c.getInt(3);
                                record.message = d.format(record.value1) + " updates";
                            } else if (sortType.equalsIgnoreCase(AppSortingConstants.STORAGE_SPACE.getDatabaseSortingString())) {
                                record.value1 = c.getDouble(3);
                                // 1048576 is 1024 * 1024. Values over 1 MB are shown in MB and the
                                // rest in KB. "#,###" shows no decimals, e.g. 3,145,728 bytes
                                // gives "3 MB" and 512,000 gives "500 KB".
                                if (record.value1 / 1048576.0 > 1) {
                                    record.message = d.format(record.value1 / 1048576.0) + " MB";
                                } else {
                                    record.message = d.format(record.value1 / 1024.0) + " KB";
                                }
                            }

                            // value1 is assigned only for the sort types listed above. Rows whose
                            // value is not above zero are left out.
                            if (record.value1 > 0) {
                                apps.add(record);
                            }
                        } while (c.moveToNext());
                    }
                } catch (SQLiteException sqlex) {  //For database error
                    // On a query error the rows read so far are still returned.
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlex);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }


                return apps;
            }
        }
    }

    public void markUninstalled(ApplicationScoreVO app) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    // Matches the row on id.
                    String s = "UPDATE applications_tbl SET installed = 0 WHERE id = " + app.id;
                    db.execSQL(s);
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        AppLogger.info("SDKDatabaseHandler", "Database Closed - " + this);
        super.close();
    }

    public int getTopAppUid(int maxFlag) {
        synchronized (this) {
            synchronized (this) {
                Cursor c = null;
                int result = -1;

                // The app with the highest total_score wins. Returns -1 when no row matches or the
                // query fails.
                String whereClause = "WHERE flag_status <= '" + maxFlag + "'" + (appModel.scaleConfig.useAltFilter ? " AND app_type != 3 " : " AND app_type == 2 ");
                String query = "SELECT uid FROM applications_tbl " + whereClause + " ORDER BY total_score DESC LIMIT 1";

                try {
                    c = getReadableDb().rawQuery(query, null);
                    if (c.moveToFirst()) {
                        result = c.getInt(0);
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

                return result;
            }
        }
    }

    public int countUntransmittedLogs(Long start, Long stop) {
        synchronized (this) {
            synchronized (this) {
                int count = 0;
                // A null start or stop throws when unboxed. A bound of 0 skips the query and
                // returns 0.
                if (start != 0 && stop != 0) {
                    // LIMIT applies to the single row that COUNT returns, so the count is not
                    // capped at 3000. The left join counts a log once for each application row
                    // that has the same name.
                    String query = "SELECT Count(l.id) From applog_tbl l " +
                            "Left Join applications_tbl a On l.name = a.name " +
                            " WHERE (l.transmitted = 0 OR l.transmitted Is Null) And l.log_date >= " + start.toString() + " AND l.log_date <=" + stop.toString() + " ORDER BY l.id ASC LIMIT 3000";
                    count = queryInt(query);
                }
                return count;
            }
        }
    }

    public int countFlaggedApps(String _column) {
        synchronized (this) {
            synchronized (this) {
                String filter = appModel.scaleConfig.useAltFilter ? " AND app_type != 3 " : " AND app_type == 2 ";
                // _column is a prefix, and the counted column is "<_column>_flag". A NULL exclude
                // counts as not excluded.
                String query = "SELECT COUNT(id) FROM applications_tbl Where " + _column + "_flag = 1 And (exclude=0 or exclude Is Null)" + filter;
                return queryInt(query);
            }
        }
    }

    /**
     * instance must be set before the first call. The connection opened here is kept for all later
     * calls.
     */
    protected SQLiteDatabase getWritableDb() {
        if (database == null)
            database = instance.getWritableDatabase();

        return database;
    }

    public void setAppCategory(int uid, int category) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    String table = "applications_tbl";

                    ContentValues cv = new ContentValues(2);
                    cv.put("app_category", category);
                    cv.put("m2_category", category);
                    // Both category columns get the same value here, while updateCategories maps
                    // m2_category through getPermissionCategory. The row is matched on id, not on
                    // the uid column.
                    db.update(table, cv, "id=?", new String[]{Integer.toString(uid)});
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    }

    /**
     * The id range is inclusive, and start above stop updates nothing.
     */
    public void markInstallEventsTransmitted(long start, long stop) {
        synchronized (this) {
            synchronized (this) {
                try {
                    if (start <= stop) {
                        SQLiteDatabase db = this.getWritableDb();
                        String tableName = "application_install_events_tbl";
                        ContentValues cv = new ContentValues(1);
                        cv.put("transmitted", 1);
                        String where = "id >= ? AND id <= ?";
                        String[] args = new String[]{Long.toString(start), Long.toString(stop)};
                        db.update(tableName, cv, where, args);
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    } // end set transmitted


    public double getWeeklyTotalData(int uid) {
        synchronized (this) {
            synchronized (this) {
                double result = 0;
                Cursor cur = null;
                // The window starts 7 days (604,800,000 ms) before now, computed in long
                // arithmetic. ifnull turns the SUM of no rows into 0.
                String query = "SELECT ifnull(SUM(data), 0) as SumOfData FROM applog_tbl WHERE uid = " + uid + " And log_date >= " + (System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7);

                try {
                    cur = this.getReadableDb().rawQuery(query, null);
                    if (cur.moveToFirst()) {
                        result = (double) cur.getDouble(0);
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                return result;
            }
        }
    }

    public double getWeeklyBackData(int uid) {
        synchronized (this) {
            synchronized (this) {
                double result = 0;
                Cursor cur = null;
                // Same 7-day window and zero default as getWeeklyTotalData, summing back_data.
                String query = "SELECT ifnull(SUM(back_data), 0) as SumOfData FROM applog_tbl WHERE uid = " + uid + " And log_date >= " + (System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7);

                try {
                    cur = this.getReadableDb().rawQuery(query, null);

                    if (cur.moveToFirst()) {
                        result = (double) cur.getDouble(0);
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                return result;
            }
        }
    }

    /**
     * Returns -1 when start is negative, when start is above stop, or when the update fails.
     * Otherwise it returns the number of rows updated, which can be 0.
     */
    public int markCpuLogsTransmitted(long start, long stop) {
        synchronized (this) {
            synchronized (this) {
                int updated = -1;
                try {
                    if (start >= 0) {
                        if (start <= stop) {
                            SQLiteDatabase db = this.getWritableDb();
                            String tableName = "system_cpu_logs_tbl";
                            ContentValues cv = new ContentValues();
                            cv.put("transmitted", 1);
                            String where = "id >= ? AND id <= ?";
                            String[] args = new String[]{Long.toString(start), Long.toString(stop)};
                            updated = db.update(tableName, cv, where, args);
                        }
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }

                return updated;
            }
        }
    }

    public int countLogsBetween(Long start, Long stop) {
        synchronized (this) {
            synchronized (this) {
                int count = 0;
                // BETWEEN needs the low bound first, so stop is the earlier time and start the
                // later one. Both ends are inclusive, and if start is below stop nothing matches
                // and the count is 0.
                String query = "SELECT Count(*) as Cnt FROM applog_tbl WHERE log_date BETWEEN " + stop.toString() + " AND " + start.toString();
                count = queryInt(query);
                return count;
            }
        }
    }

    public int countAppsWithBoolFlag(String _column) {
        synchronized (this) {
            synchronized (this) {
                String filter = appModel.scaleConfig.useAltFilter ? " AND app_type != 3 " : " AND app_type == 2 ";
                // Column names are built from _column as bool_<c>, can_notify_<c> and <c>_flag.
                // Only the exact, case-sensitive "notification" uses notifications_flag.
                String query =
                        "SELECT COUNT(*) FROM applications_tbl Where (exclude=0 or exclude Is Null) AND bool_" + _column + " = 1 AND can_notify_" + _column + " = 1 And " +
                                (_column.contentEquals("notification") ? "notifications" : _column) + "_flag = 1 " + filter;

                int count = queryInt(query);

                return count;
            }
        }
    }

    /**
     * instance must be set before the first call. The read connection is cached separately from
     * the write one.
     */
    protected SQLiteDatabase getReadableDb() {
        if (database2 == null)
            database2 = instance.getReadableDatabase();

        return database2;
    }

    public void updateCategories(int uid, int newCategory) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();

                    // The two updates are separate statements with no transaction, so if the
                    // second fails app_category has already changed. Both match on the uid column.
                    String query = "UPDATE applications_tbl SET app_category=" + newCategory + " WHERE uid=" + uid;
                    db.execSQL(query);

                    int pc = getPermissionCategory(newCategory);
                    query = "UPDATE applications_tbl SET m2_category=" + pc + " WHERE uid=" + uid;
                    db.execSQL(query);
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    }

    /**
     * appName is looked up as a package name on the read connection.
     */
    public synchronized ApplicationScoreVO getAppRecordByName(String appName) {
        return getApplicationByPackageName(getReadableDb(), appName);
    }

    public ApplicationScoreVO getAppRecordByPackage(String packageName) {
        synchronized (this) {
            ApplicationScoreVO result = null;
            SQLiteDatabase db = this.getReadableDb();
            if (db != null) {
                synchronized (this) {
                    Cursor c = null;
                    //Makes a query based on package name
                    String query = "SELECT uid, package_name, version_name, installed FROM applications_tbl WHERE package_name = ?" +
                            " OR package_name_list LIKE ? OR package_name_list LIKE ? OR package_name_list LIKE ?" +
                            " ORDER BY id DESC LIMIT 1";
                    // package_name_list holds comma-separated names, and the three patterns match
                    // the name as the first, a middle or the last entry, e.g. "b" in "a,b,c"
                    // through "%,b,%". In LIKE an underscore in the package name matches any
                    // single character, and SQLite's LIKE ignores ASCII case by default. ORDER BY
                    // id DESC makes the newest matching row win.
                    String[] args = new String[]{String.valueOf(packageName), packageName + ",%", "%," + packageName + ",%", "%," + packageName};
                    try {
                        c = db.rawQuery(query, args);

                        if (c.moveToFirst()) {
                            result = new ApplicationScoreVO();
                            result.uid = c.getInt(0);
                            result.package_name = c.getString(1);
                            result.version_name = c.getString(2);
                            result.installed = (c.getInt(3) == 1);
                        }

                    } catch (SQLiteException sqlEx) {
                        AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                } //end synchronized db
            }  //end if db

            return result;
        }
    }

    public void setApplicationVersionId(int uid, int applicationVersionId) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    // Matches the row on id, although the parameter is named uid.
                    String query = "UPDATE applications_tbl SET application_version_id=" + applicationVersionId + " WHERE id=" + uid;
                    db.execSQL(query);
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    }

    public DailySummary getDeviceStats() {
        synchronized (this) {
            synchronized (this) {
                Cursor cursor = null;
                DailySummary result = null;
                // Columns are read by position from SELECT *, so this depends on the table's
                // column order. Column 0 is skipped and only the first row is used. A NULL in any
                // column read makes the parse calls throw a runtime exception, which the
                // SQLiteException handler does not catch.
                String query = "SELECT  * FROM devicestats_tbl LIMIT 1";
                try {
                    cursor = this.getReadableDb().rawQuery(query, null);
                    if (cursor.moveToFirst()) {
                        result = new DailySummary();
                        result.mobileGbLimit = Float.parseFloat(cursor.getString(1));

                        // Parsing through Double accepts stored text such as "5.0" or "1.7E12",
                        // which Long.parseLong rejects, and drops any fraction.
                        result.lastResetDate = Double.valueOf(cursor.getString(2)).longValue();

                        result.lastOsVersion = Float.parseFloat(cursor.getString(3));

                        result.lastApiLevel = Integer.parseInt(cursor.getString(4));

                        result.lastVersion = Float.parseFloat(cursor.getString(5));

                        result.lastRunAlertLevels = Integer.parseInt(cursor.getString(6));

                        result.lastMobileLimitCheck = Float.parseFloat(cursor.getString(7));

                        result.lastMobileUsage = Float.parseFloat(cursor.getString(8));

                        result.lastWifiUsage = Float.parseFloat(cursor.getString(9));

                        result.lastInstallDate = Double.valueOf(cursor.getString(10)).longValue();

                    }

                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return result;
            }
        }
    }

    public List<SystemCpuSample> getCpuLogs(Long start, Long stop) {
        synchronized (this) {
            synchronized (this) {
                Cursor c = null;
                List<SystemCpuSample> logs = new ArrayList<SystemCpuSample>();

                // A null bound throws when unboxed. A bound of 0 returns an empty list.
                if (start != 0 && stop != 0) {
                    // Returns at most 3000 untransmitted rows, oldest id first, within an
                    // inclusive time window. Columns are read by position from SELECT *.
                    String query = "SELECT * FROM system_cpu_logs_tbl WHERE (transmitted = 0) And time_utc >= " + start.toString() + " AND time_utc <=" + stop.toString() + " ORDER BY id ASC LIMIT 3000";

                    try {
                        c = this.getReadableDb().rawQuery(query, null);
                        if (c.moveToFirst()) {
                            do {
                                //Create a DTO object to be populated
                                SystemCpuSample log = new SystemCpuSample();
                                log.rowId = c.getLong(0);
                                log.timeUtc = c.getLong(1);
                                log.timeZone = c.getString(2);
                                log.cpuUsage = c.getDouble(3);
                                log.cpuTemperature = c.getDouble(4);
                                log.rawCoreTemperatures = c.getString(5);
                                logs.add(log);
                            }
                            while (c.moveToNext());
                        }
                    } catch (SQLiteException sqlEx) {
                        AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    } // end try
                } //end if start!=0 && stop != 0

                return logs;
            }
        }
    }

    public Double[] getWifiMobileUsage(Long date, Long date2) {
        synchronized (this) {
            // Both elements stay null if the query throws. SUM over no rows is NULL, and the
            // branches below turn that into 0.
            Double[] mb = new Double[2];
            synchronized (this) {
                // If the sums are integers, SQLite divides as integers and drops the fraction,
                // e.g. 1,572,864 bytes gives 1. BETWEEN needs date to be no later than date2.
                String query = "SELECT (Sum(wifi_data)/1048576) as wifi, (Sum(mobile_data)/1048576) as mobile FROM applog_tbl WHERE log_date BETWEEN " + date.toString() + " AND " + date2.toString();

                Cursor c = null;
                try {
                    c = this.getReadableDb().rawQuery(query, null);
                    if (c.moveToFirst()) {
                        if (c.getString(0) != null) {
                            mb[0] = Double.parseDouble(c.getString(0));
                        } else {
                            mb[0] = 0.;
                        }

                        if (c.getString(1) != null) {
                            mb[1] = Double.parseDouble(c.getString(1));
                        } else {
                            mb[1] = 0.;
                        }
                    }

                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
            return mb;
        }
    }

    public double getWeeklyWifiData(int uid) {
        synchronized (this) {
            synchronized (this) {
                double result = 0;
                Cursor cur = null;
                // Same 7-day window and zero default as getWeeklyTotalData, summing wifi_data.
                String query = "SELECT ifnull(SUM(wifi_data), 0) as SumOfData FROM applog_tbl WHERE uid = " + uid + " And log_date >= " + (System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7);

                try {
                    cur = this.getReadableDb().rawQuery(query, null);
                    if (cur.moveToFirst()) {
                        result = (double) cur.getDouble(0);
                    }

                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                return result;
            }
        }
    }
}
