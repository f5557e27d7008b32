package com.pelmelix.m2appinsight.sdk.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.AppStorageGrabber;
import com.pelmelix.m2appinsight.sdk.vo.AppStats;
import com.pelmelix.m2appinsight.sdk.vo.DeviceStateFlags;
import com.pelmelix.m2appinsight.sdk.vo.MonitoringRecord;
import com.pelmelix.m2appinsight.sdk.vo.NamedCount;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import java.util.ArrayList;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The singleton model is captured when the helper is constructed, and its scaleConfig and
     * recordList are read through this reference.
     */
    protected SdkModel appModel = SdkModel.getInstance();

    private static SQLiteDatabase database2;

    public boolean hasPermissionLevel(String a_query) {
        // Each query method locks on this helper, so calls on one instance run one at a time.
        synchronized (this) {
            Cursor cursor = null;
            boolean result = true;
            try {
                cursor = getReadableDb().rawQuery("SELECT flag_level From permisions_tbl WHERE permission=? LIMIT 1", new String[]{a_query.trim()});
                // Only the first character of flag_level is read, as a single digit, and a level
                // of 5 or more passes. "7x" gives 7 (true) and "42" gives 4 (false). No matching
                // row or a SQLiteException gives false. A non-digit first character throws
                // NumberFormatException, which is not caught here.
                if (!cursor.moveToFirst() || Integer.parseInt(cursor.getString(0).substring(0, 1)) < 5)
                    result = false;

            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                result = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    // Maps a permission id to its category; ids not listed fall into category 9.
    public int getPermissionCategory(int permissionId) {
        int category = 9;
        switch (permissionId) {
            case 2: {
                category = 1;
                break;
            }
            case 15: {
                category = 2;
                break;
            }
            case 7:

            case 8:

            case 29: {
                category = 3;
                break;
            }
            case 23:

            case 24:

            case 25:

            case 26:

            case 27:

            case 28: {
                category = 4;
                break;
            }
            case 4:

            case 6:

            case 21: {
                category = 5;
                break;
            }
            case 1:

            case 5:

            case 9:

            case 10:

            case 11:

            case 14:

            case 18:

            case 22: {
                category = 6;
                break;
            }
            case 17: {
                category = 7;
                break;
            }
            case 3:

            case 12:

            case 13:

            case 16:

            case 19:

            case 20: {
                category = 8;
                break;
            }
        }
        return category;
    }

    public double getWeeklyMobileData(int UID) {
        synchronized (this) {
            Cursor cursor = null;
            // 7 days in milliseconds: 7 * 24 * 60 * 60 * 1000. The window is measured back from
            // the moment of the call.
            long oneWeek = 604800000L;
            // ifnull makes an app with no rows in the window report 0 instead of NULL.
            String whereClause = "SELECT ifnull(SUM(mobile_data), 0) as SumOfData FROM applog_tbl WHERE uid = " + UID
                    + " And log_date >= " + (System.currentTimeMillis() - oneWeek);
            double result = 0;
            try {
                cursor = getReadableDb().rawQuery(whereClause, null);
                if (cursor.moveToFirst())
                    result = cursor.getDouble(0);
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();

                }
            }

            return result;
        }
    }

    public DeviceStateFlags getApplication(int id) {
        synchronized (this) {
            Cursor cursor = null;
            DeviceStateFlags item = new DeviceStateFlags();
            String query = "SELECT uid, package_name, name, can_notify_battery, can_notify_cpu, can_notify_data, can_notify_memory, " +
                    "can_notify_storage, can_notify_analytics, can_notify_permissions, can_notify_notification, " +
                    "can_notify_crashes, can_notify_update, bool_battery , bool_cpu, bool_data, bool_memory, " +
                    "bool_storage, bool_analytics, bool_permissions, bool_notification, bool_crashes, bool_update, " +
                    "battery_flag, memory_flag, data_flag, cpu_flag, storage_flag, permissions_flag, crashes_flag, " +
                    "notifications_flag, analytics_flag, update_flag FROM applications_tbl Where (exclude=0 or exclude Is Null) And uid == " + id;
            try {
                cursor = getWritableDb().rawQuery(query, null);
                // When the uid is missing or excluded, the returned object is left as freshly
                // constructed, never null.
                if (cursor.moveToFirst()) {
                    // Every column is parsed from its text, so a NULL or non-integer value throws
                    // NumberFormatException, which escapes the SQLiteException handler. Indexes
                    // must follow the SELECT list order.
                    item.setCodeA(Integer.parseInt(cursor.getString(0)));
                    item.setName(cursor.getString(1));
                    item.setDescription(cursor.getString(2));
                    item.setCodeD(Integer.parseInt(cursor.getString(3)));
                    item.setCodeG(Integer.parseInt(cursor.getString(4)));
                    item.setCodeE(Integer.parseInt(cursor.getString(5)));
                    item.setCodeF(Integer.parseInt(cursor.getString(6)));
                    item.setCodeJ(Integer.parseInt(cursor.getString(7)));
                    item.setCodeM(Integer.parseInt(cursor.getString(8)));
                    item.setCodeI(Integer.parseInt(cursor.getString(9)));
                    item.setCodeK(Integer.parseInt(cursor.getString(10)));
                    item.setCodeH(Integer.parseInt(cursor.getString(11)));
                    item.setCodeL(Integer.parseInt(cursor.getString(12)));
                    item.setValueP(Integer.parseInt(cursor.getString(13)));
                    item.setValueQ(Integer.parseInt(cursor.getString(14)));
                    item.setValueR(Integer.parseInt(cursor.getString(15)));
                    item.setValueS(Integer.parseInt(cursor.getString(16)));
                    item.setValueT(Integer.parseInt(cursor.getString(17)));
                    item.setValueU(Integer.parseInt(cursor.getString(18)));
                    item.setValueV(Integer.parseInt(cursor.getString(19)));
                    item.setValueW(Integer.parseInt(cursor.getString(20)));
                    item.setValueX(Integer.parseInt(cursor.getString(21)));
                    item.setValueY(Integer.parseInt(cursor.getString(22)));
                    item.setValueZ(Integer.parseInt(cursor.getString(23)));
                    item.setExtraA(Integer.parseInt(cursor.getString(24)));
                    item.setExtraB(Integer.parseInt(cursor.getString(25)));
                    item.setExtraC(Integer.parseInt(cursor.getString(26)));
                    item.setExtraD(Integer.parseInt(cursor.getString(27)));
                    item.setExtraE(Integer.parseInt(cursor.getString(28)));
                    item.setExtraF(Integer.parseInt(cursor.getString(29)));
                    item.setExtraG(Integer.parseInt(cursor.getString(30)));
                    item.setExtraH(Integer.parseInt(cursor.getString(31)));
                    item.setExtraI(Integer.parseInt(cursor.getString(32)));
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return item;
        }
    }

    public void release() {
    }

    public void reserve() {
    }

    public int countDangerousPermissions(String permissions) {
        // recordList is loaded once into the shared model and reused on later calls.
        if (appModel.recordList == null) {
            appModel.recordList = getPermissions();
        }
        int negatives = 0;
        // Permissions are separated by single spaces. An empty string splits to one empty name,
        // which matches nothing.
        String[] allPermissions = permissions.split(" ");
        for (String perm : allPermissions) {
            int x = perm.lastIndexOf(".");
            // x > 0 keeps a name that starts with its only dot unchanged.
            // "android.permission.CAMERA" becomes "CAMERA".
            if (x > 0)
                perm = (String) perm.subSequence(x + 1, perm.length());
            // The first case-insensitive name match decides the result. Names not in recordList
            // add nothing, and a repeated permission in the input is counted each time.
            for (NamedCount record : appModel.recordList) {
                if (perm.equalsIgnoreCase(record.name)) {
                    // Uses the same threshold of 5 as hasPermissionLevel.
                    if (record.count >= 5)
                        negatives++;
                    break;
                }
            }
        }
        return negatives;
    }

    public ArrayList<MonitoringRecord> getAndClearDormantLogs() {
        synchronized (this) {
            SQLiteDatabase database = getReadableDb();
            ArrayList<MonitoringRecord> result = null;


            try {
                result = new ArrayList<MonitoringRecord>();
                Cursor cursor = database.rawQuery("SELECT * FROM dormantapplog_tbl ORDER BY name, log_date DESC", null);
                if (cursor.moveToFirst()) {
                    do {
                        MonitoringRecord item = new MonitoringRecord();
                        // Columns are read by position from SELECT *, so this mapping depends on
                        // the physical column order of dormantapplog_tbl.
                        item.setType(cursor.getInt(0));
                        item.setAppId(Long.valueOf(cursor.getLong(1)));
                        item.setPackageName(cursor.getString(2));
                        item.setVersionName(cursor.getString(3));
                        item.setVersionCode(cursor.getInt(4));
                        item.setStartTime(cursor.getLong(5));
                        item.setEndTime(cursor.getLong(6));
                        item.setStatus(cursor.getInt(7));
                        item.setAverageValue(cursor.getDouble(8));
                        item.extraTime = cursor.getLong(9);
                        result.add(item);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // An empty where clause deletes every row, so anything read above is gone from the
                // table once this returns.
                getWritableDb().delete("dormantapplog_tbl", "", new String[]{});
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                result = null;
            }

            // Returns null when the read or delete throws, and an empty list when the table has no
            // rows.
            return result;
        }
    }

    public ArrayList<DeviceStateFlags> getNotifiableApplications(int communicationType) {
        synchronized (this) {
            Cursor cursor = null;
            String appsToScale = " AND app_type != 3 ";
            // With includeAllAppTypes set, every app_type except 3 is included. Otherwise only
            // app_type 2 is included. The count methods below use the same rule.
            if (!appModel.scaleConfig.includeAllAppTypes) {
                appsToScale = " AND app_type == 2 ";
            }
            ArrayList<DeviceStateFlags> result = new ArrayList<DeviceStateFlags>();
            String query = "SELECT uid, package_name, name, can_notify_battery, can_notify_cpu, can_notify_data," +
                    " can_notify_memory, can_notify_storage, can_notify_analytics, can_notify_permissions, can_notify_notification, " +
                    "can_notify_crashes, can_notify_update, bool_battery, bool_cpu, bool_data, bool_memory, bool_storage, bool_analytics, " +
                    "bool_permissions, bool_notification, bool_crashes, bool_update,  battery_flag, memory_flag, data_flag, cpu_flag, " +
                    "storage_flag, permissions_flag, crashes_flag, notifications_flag, analytics_flag, update_flag" +
                    " FROM applications_tbl Where (exclude=0 or exclude Is Null) " + appsToScale
                    + " And ((" + "can_notify_battery = " + communicationType + " and bool_battery = 1 and battery_flag = 1) OR (can_notify_cpu = "
                    + communicationType + " and bool_cpu = 1 and cpu_flag = 1) OR (can_notify_data = "
                    + communicationType + " and bool_data = 1 and data_flag = 1) OR (can_notify_memory = "
                    + communicationType + " and bool_memory = 1 and memory_flag = 1) OR (can_notify_storage = "
                    + communicationType + " and bool_storage = 1 and storage_flag = 1) OR (can_notify_analytics = "
                    + communicationType + " and bool_analytics = 1 and analytics_flag = 1) OR (can_notify_permissions = "
                    + communicationType + " and bool_permissions = 1 and permissions_flag = 1) OR (can_notify_notification = "
                    + communicationType + " and bool_notification = 1 and notifications_flag = 1) OR (can_notify_crashes = "
                    + communicationType + " and bool_crashes = 1 and crashes_flag = 1) OR (can_notify_update = "
                    + communicationType + " and bool_update = 1 and update_flag = 1)" + ")";

            try {
                cursor = getWritableDb().rawQuery(query, null);

                if (cursor.moveToFirst())
                    do {
                        DeviceStateFlags item = new DeviceStateFlags();
                        // Only uid is parsed from text here. The other columns are read with
                        // getInt.
                        item.setCodeA(Integer.parseInt(cursor.getString(0)));
                        item.setName(cursor.getString(1));
                        item.setDescription(cursor.getString(2));
                        item.setCodeD(cursor.getInt(3));
                        item.setCodeG(cursor.getInt(4));
                        item.setCodeE(cursor.getInt(5));
                        item.setCodeF(cursor.getInt(6));
                        item.setCodeJ(cursor.getInt(7));
                        item.setCodeM(cursor.getInt(8));
                        item.setCodeI(cursor.getInt(9));
                        item.setCodeK(cursor.getInt(10));
                        item.setCodeH(cursor.getInt(11));
                        item.setCodeL(cursor.getInt(12));
                        item.setValueP(cursor.getInt(13));
                        item.setValueQ(cursor.getInt(14));
                        item.setValueR(cursor.getInt(15));
                        item.setValueS(cursor.getInt(16));
                        item.setValueT(cursor.getInt(17));
                        item.setValueU(cursor.getInt(18));
                        item.setValueV(cursor.getInt(19));
                        item.setValueW(cursor.getInt(20));
                        item.setValueX(cursor.getInt(21));
                        item.setValueY(cursor.getInt(22));
                        item.setValueZ(cursor.getInt(23));
                        item.setExtraA(cursor.getInt(24));
                        item.setExtraB(cursor.getInt(25));
                        item.setExtraC(cursor.getInt(26));
                        item.setExtraD(cursor.getInt(27));
                        item.setExtraE(cursor.getInt(28));
                        item.setExtraF(cursor.getInt(29));
                        item.setExtraG(cursor.getInt(30));
                        item.setExtraH(cursor.getInt(31));
                        item.setExtraI(cursor.getInt(32));
                        result.add(item);
                    } while (cursor.moveToNext());

            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    public void buildAppSummaries() throws Exception {
        ArrayList<MonitoringRecord> logs = getAndClearDormantLogs();
        ArrayList<ApplicationDataLogVO> appSummaries = new ArrayList<ApplicationDataLogVO>();

        long oneMinuteMillis = 60000L;
        AppStorageGrabber accessor = new AppStorageGrabber();

        for (MonitoringRecord dayLog : logs) {
            boolean existing = false;
            for (ApplicationDataLogVO applicationSummary : appSummaries) {
                // A log is folded into every summary it matches, not only the first, because the
                // loop never breaks.
                if (dayLog.getVersionName().equalsIgnoreCase(applicationSummary.versionName) && dayLog.getAppId() - dayLog.getEndTime() - dayLog.getStartTime() - oneMinuteMillis <= applicationSummary.timestamp) {
                    applicationSummary.endTimeTotal += dayLog.getEndTime();
                    applicationSummary.startTimeTotal += dayLog.getStartTime();
                    // Running mean over sampleCount samples: with a mean of 10 over 2 samples and
                    // a new value of 16, the result is (10*2 + 16) / 3 = 12. sampleCount must be
                    // incremented only after this line.
                    applicationSummary.averageValue = (applicationSummary.averageValue * applicationSummary.sampleCount + dayLog.getAverageValue()) / (applicationSummary.sampleCount + 1);
                    applicationSummary.sampleCount++;
                    existing = true;
                }
            }
            if (!existing) {
                ApplicationDataLogVO item = new ApplicationDataLogVO(dayLog.getAppId(), dayLog.getPackageName(), dayLog.getVersionCode(),
                        dayLog.getVersionName(), 0, 0, dayLog.getAverageValue(), 0, 0, 0,
                        "No Crashes", "No Stack Trace", dayLog.getEndTime(), dayLog.getStartTime());

                // Counts this first log, so a later merge weights it in the running mean.
                item.sampleCount++;
                item.extraTime = dayLog.extraTime;
                appSummaries.add(item);
            }
        }

        for (ApplicationDataLogVO appLog : appSummaries) {
            AppStats vo = new AppStats();
            vo.countG = appLog.applicationId;

            ApplicationScoreVO vo2 = getApplicationById(vo.countG);

            // Storage sizes are filled only when the app is found by id. Otherwise the summary is
            // inserted with the sizes it was built with.
            if (vo2 != null) {
                accessor.fillStorageSizes(vo2);
                appLog.dataSize = vo2.data_size;
                appLog.codeSize = vo2.code_size;
                appLog.cacheSize = vo2.cache_size;
                appLog.otherSize = vo2.other_size;
            }

            insertAppLog(appLog);
        }
    }

    public SparseArray<String> getInstalledPackages() {
        synchronized (this) {

            Cursor cursor = null;
            SparseArray<String> result = new SparseArray<String>();
            try {
                cursor = getReadableDb().rawQuery("SELECT uid, package_name FROM applications_tbl WHERE installed = 1", null);
                if (cursor.moveToFirst())
                    do {
                        // Keyed by uid: if several installed rows share a uid, the last one read
                        // replaces the earlier ones.
                        result.put(cursor.getInt(0), cursor.getString(1));
                    } while (cursor.moveToNext());
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    public int countApplications() {
        synchronized (this) {
            String appsToScale = " WHERE app_type != 3 ";
            if (!appModel.scaleConfig.includeAllAppTypes) {
                appsToScale = " WHERE app_type == 2 ";
            }
            // Counts excluded apps too. Only app_type limits this count.
            int qcount = queryInt("SELECT COUNT(*) FROM applications_tbl" + appsToScale);

            return qcount;
        }
    }

    public int countExcludedApplications() {
        synchronized (this) {
            Cursor cursor = null;
            int excluded = 0;
            String appsToScale = " AND app_type != 3 ";
            if (!appModel.scaleConfig.includeAllAppTypes) {
                appsToScale = " AND app_type == 2 ";
            }
            // Counts only rows explicitly marked exclude=1 within the app_type scope. Returns 0 on
            // a SQLiteException.
            String query = "SELECT IFNULL(COUNT(exclude), 0) FROM applications_tbl WHERE exclude=1" + appsToScale;
            try {
                cursor = getReadableDb().rawQuery(query, null);
                if (cursor.moveToFirst())
                    excluded = Integer.parseInt(cursor.getString(0));

            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                excluded = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return excluded;
        }
    }

    public int countUnusedApplications() {
        synchronized (this) {
            String appsToScale = " AND app_type != 3 ";
            if (!appModel.scaleConfig.includeAllAppTypes) {
                appsToScale = " AND app_type == 2 ";
            }
            // 30 days in milliseconds: 30 * 24 * 60 * 60 * 1000.
            long oneMonth = 2592000000L;

            // Rows whose last_time_used is NULL compare as unknown in SQL and are not counted.
            return queryInt("SELECT COUNT(id) FROM applications_tbl Where last_time_used < "
                    + (System.currentTimeMillis() - oneMonth)
                    + appsToScale);
        }
    }
}
