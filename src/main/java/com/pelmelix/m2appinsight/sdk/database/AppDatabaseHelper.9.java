package com.pelmelix.m2appinsight.sdk.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseIntArray;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.NamedCount;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ScoringParameters;

import java.io.File;
import java.util.ArrayList;

/**
 * SQLite helper for the SDK's app, log, device and network tables. Each method holds this
 * instance's lock, so calls on one helper never overlap.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database2;
    protected SdkModel appModel = SdkModel.getInstance();

    /**
     * Maps uid to app_type. A uid that appears twice keeps the later row's value. On a query
     * error, whatever entries were read before the failure are returned.
     */
    public SparseIntArray getAppTypeMap() {
        synchronized (this) {
            Cursor cursor = null;
            SparseIntArray appTypeMap = new SparseIntArray();
            try {
                cursor = getWritableDb().rawQuery("SELECT uid, app_type FROM applications_tbl", null);
                if (cursor.moveToFirst()) {
                    do {
                        appTypeMap.put(cursor.getInt(0), cursor.getInt(1));
                    }
                    while (cursor.moveToNext());
                }
                return appTypeMap;
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                return appTypeMap;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public ArrayList<ApplicationScoreVO> getTopApplications() {
        synchronized (this) {
            Cursor cursor = null;
            ArrayList<ApplicationScoreVO> arrayList = new ArrayList<ApplicationScoreVO>();
            try {
                // A row counts as not excluded when exclude is 0 or NULL.
                final String s = "SELECT * FROM applications_tbl Where (exclude=0 or exclude Is Null) ";
                // With includeAllAppTypes, every app_type except 3 is allowed; otherwise only
                // app_type 2 is. At most five rows are returned, highest resource_score first.
                final String s2 = (appModel.scaleConfig.includeAllAppTypes ? (s + " AND app_type != 3 ") : (s + " AND app_type == 2 ")) + " ORDER BY resource_score DESC LIMIT 5";
                cursor = getWritableDb().rawQuery(s2, null);
                return (ArrayList<ApplicationScoreVO>) this.readApplications(cursor);
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                // On failure the caller gets an empty list, never null.
                return arrayList;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Reads only the first row. Returns null when the table is empty or the query fails.
     */
    public ScoringParameters getDeviceInfo() {
        synchronized (this) {
            Cursor cursor = null;
            ScoringParameters result = null;
            try {
                final String selectQuery = "SELECT  * FROM deviceinfo_tbl LIMIT 1";
                cursor = getReadableDb().rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    result = new ScoringParameters();
                    // These columns must hold numeric text. A NumberFormatException is not caught
                    // here and reaches the caller.
                    result.id = Integer.parseInt(cursor.getString(0));
                    result.deviceScore = Double.parseDouble(cursor.getString(1));
                    result.totalMemory = cursor.getLong(2);
                    result.totalStorage = cursor.getLong(3);
                    result.cpuCount = cursor.getInt(4);
                    result.screenWidth = Integer.parseInt(cursor.getString(5));
                    result.screenHeight = Integer.parseInt(cursor.getString(6));
                    result.screenDensity = Integer.parseInt(cursor.getString(7));
                    result.sdkVersion = Integer.parseInt(cursor.getString(8));
                    result.model = cursor.getString(9);
                    result.manufacturer = cursor.getString(10);

                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "Error getting device info", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Size in bytes of the main database file only. File.length gives 0 if the file does not
     * exist.
     */
    synchronized public Long getDatabaseSize() {
        File database2 = new File(getReadableDb().getPath());
        return database2.length();
    }


    synchronized public String getDatabasePath() {
        return getReadableDb().getPath();
    }

    public void reduceDatabase() {
        synchronized (this) {
            Cursor cursor = null;
            AppLogger.verbose("SDKDatabaseHandler", "Reduce Database");
            try {
                final SQLiteDatabase writableDb = getWritableDb();
                // On an empty applog_tbl, MIN and MAX come back NULL and getInt reads them as 0.
                // That makes int2 zero, so the table is not trimmed and an error is logged.
                cursor = writableDb.rawQuery("SELECT MIN(id) as minvalue, MAX(id) as maxvalue FROM applog_tbl", null);
                int int1 = 0;
                int int2;
                if (cursor.moveToFirst()) {
                    // This is the minimum id
                    int1 = cursor.getInt(0);
                    // This is the maximum id
                    int2 = cursor.getInt(1);
                } else {
                    int2 = 0;
                }
                if (int2 > 0) {
                    // Summarize the older half of the app log into the history table, then drop it
                    final int n = (int2 - int1) / 2 + int1;
                    // This must run before the delete below. Both statements use the same n, so
                    // the rows summarized here are exactly the rows removed.
                    writableDb.execSQL("Insert Into apploghistory_tbl (log_start_date , log_end_date , line_count , uid, name, ave_battery, ave_back_battery, ave_cpu, ave_back_cpu, ave_memory, ave_data, crash_count, run_time, front_run_time, ave_back_memory, ave_back_data, ave_wifi_data, ave_mobile_data, ave_code_size, ave_data_size, ave_cache_size, ave_other_size, local_app_id)  Select  Min(log_date), Max(log_date), Count(id), UID, name, Avg(battery), Avg(back_battery), Avg(CPU), Avg(back_cpu), Avg(memory), Sum(Data), Sum(crash_count), Sum(run_time), Sum(front_run_time), Avg(back_memory), Avg(back_data), Avg(wifi_data), Avg(mobile_data), Avg(code_size), Avg(data_size), Avg(cache_size), Avg(other_size),  local_app_id From applog_tbl Where id < "
                            + n + " Group By local_app_id, name;");

                    // Any statements that already ran are kept if a later one throws. There is no
                    // transaction around these steps.
                    writableDb.delete("applog_tbl", "id < ?", new String[]{n + ""});
                } else {
                    AppLogger.error("SDKDatabaseHandler", "SQLite Purging Error", "Database Trimming Failed.");
                }

                // Delete application events older than 7 days
                writableDb.delete("application_usage_events_tbl", "start_date < ?", new String[]{Long.toString(System.currentTimeMillis() - 604800000L)});
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "DATABASE ERROR", ex);
                return;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * Returns -1 only when the query fails. On an empty table, MIN is NULL, which getLong reads as
     * 0.
     */
    public long getOldestLogDate() {
        synchronized (this) {
            long n = -1;
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().rawQuery("SELECT MIN(log_date) FROM applog_tbl", null);
                if (cursor.moveToFirst()) {
                    n = cursor.getLong(0);
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return n;
        }
    }

    public ArrayList<NamedCount> getPermissions() {
        synchronized (this) {
            Cursor cursor = null;
            ArrayList<NamedCount> arrayList = new ArrayList<NamedCount>();
            try {
                cursor = getReadableDb().rawQuery("SELECT permission, flag_level From permisions_tbl", null);
                if (cursor.moveToFirst()) {
                    do {
                        final NamedCount namedCount = new NamedCount();
                        namedCount.permission = cursor.getString(0);
                        namedCount.flagLevel = cursor.getInt(1);
                        arrayList.add(namedCount);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return arrayList;
        }
    }

    /**
     * Flags above 1 are lowered to 1, while 0 and 1 are left as they are. The analytics flag is
     * instead forced to 0 on every row. A failure partway through keeps the updates already run.
     */
    public void resetNotifyFlags() {
        synchronized (this) {
            AppLogger.error("DATABASE_PROBLEMS", "setRedComponentFlags");
            final SQLiteDatabase writableDb = getWritableDb();
            try {
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_battery = 1 Where can_notify_battery > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_cpu = 1 Where can_notify_cpu > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_data = 1 Where can_notify_data > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_memory = 1 Where can_notify_memory > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_storage = 1 Where can_notify_storage > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_analytics = 0");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_permissions = 1 Where can_notify_permissions > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_notification = 1 Where can_notify_notification > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_crashes = 1 Where can_notify_crashes > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_update = 1 Where can_notify_update > 1");
            } catch (SQLiteException ex) {
                ex.printStackTrace();
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                AppLogger.error("DATABASE_PROBLEMS", "failed");
            }
        }
    }

    /**
     * Returns at most the 3000 lowest ids. The result is an empty list when there are no rows, but
     * null when the query fails.
     */
    public ArrayList<MobileNetworkInfo> getMobileInfos() {
        synchronized (this) {
            final SQLiteDatabase readableDb = getReadableDb();
            try {
                final String s = "SELECT * FROM mobile_info_tbl ORDER BY id ASC LIMIT 3000";
                final ArrayList<MobileNetworkInfo> arrayList = new ArrayList<MobileNetworkInfo>();
                final Cursor rawQuery = readableDb.rawQuery(s, null);
                if (rawQuery.moveToFirst()) {
                    do {
                        final MobileNetworkInfo mobileNetworkInfo = new MobileNetworkInfo();
                        mobileNetworkInfo.id = rawQuery.getInt(0);
                        mobileNetworkInfo.time = rawQuery.getLong(1);
                        // NULL columns become sentinels: -1 for codes and ids, Integer.MAX_VALUE
                        // for signal readings, and "UNKOWN" for text.
                        mobileNetworkInfo.networkType = (rawQuery.isNull(2) ? -1 : rawQuery.getInt(2));
                        mobileNetworkInfo.signalDbm = (rawQuery.isNull(3) ? Integer.MAX_VALUE : rawQuery.getInt(3));
                        mobileNetworkInfo.signalAsu = (rawQuery.isNull(4) ? Integer.MAX_VALUE : rawQuery.getInt(4));
                        mobileNetworkInfo.cellId = (rawQuery.isNull(5) ? -1 : rawQuery.getInt(5));
                        mobileNetworkInfo.areaCode = (rawQuery.isNull(6) ? -1 : rawQuery.getInt(6));
                        mobileNetworkInfo.countryCode = (rawQuery.isNull(7) ? -1 : rawQuery.getInt(7));
                        mobileNetworkInfo.networkCode = (rawQuery.isNull(8) ? -1 : rawQuery.getInt(8));
                        mobileNetworkInfo.operatorName = (rawQuery.isNull(9) ? "UNKOWN" : rawQuery.getString(9));
                        mobileNetworkInfo.operatorCode = (rawQuery.isNull(10) ? "UNKOWN" : rawQuery.getString(10));
                        arrayList.add(mobileNetworkInfo);
                    } while (rawQuery.moveToNext());
                }
                rawQuery.close();
                return arrayList;
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                return null;
            }
        }
    }

}
