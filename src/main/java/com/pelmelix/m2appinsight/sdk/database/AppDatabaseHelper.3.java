package com.pelmelix.m2appinsight.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.AppUsageEvent;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import java.util.ArrayList;
import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    protected SdkModel appModel = SdkModel.getInstance();

    private static SQLiteDatabase database2;

    /**
     * Saves an application object.
     * If the application doesn't exist, it will be inserted, if it does, the application be updated.
     *
     * @param app Application object.
     * @return The id of the inserted or updated record, or -1 if the insert fails.
     */
    public synchronized long saveApplication(ApplicationScoreVO app) {
        long id = -1;

        String query;
        SQLiteDatabase database = null;
        List<String> args;
        Cursor cursor = null;

        try {
            // get reference to writable DB
            database = getWritableDb();

            // build query
            args = new ArrayList<>();
            args.add(app.package_name);

            // A NULL version has to be matched with "is null", because "= ?" never matches a NULL
            // column. Only the non-null branch adds a second argument.
            if (app.version_name == null) {
                query = "SELECT * FROM applications_tbl WHERE package_name = ? AND version_name " + " is null ";
            } else {
                query = "SELECT * FROM applications_tbl WHERE package_name = ? AND version_name " + " = ? ";
                args.add(app.version_name);
            }

            // Several rows may share a package and version; only the newest one, the highest id,
            // is read and then updated.
            query += " ORDER BY id DESC LIMIT 1";

            // get an application record
            String[] argsStringArray = new String[args.size()];
            // The argument order must follow the placeholders: package name first, then the
            // version only when it is non-null.
            args.toArray(argsStringArray);
            cursor = database.rawQuery(query, argsStringArray);

            List<ApplicationScoreVO> existingApps = readApplications(cursor);

            ContentValues values = new ContentValues();
            values.put("uid", app.uid);
            values.put("name", app.app_label);
            values.put("apk_size", app.totalStorageSize);
            values.put("last_update", app.last_update);
            values.put("total_updates", app.total_updates);
            values.put("battery", app.battery);
            values.put("back_battery", app.back_battery);
            values.put("cpu", app.cpu);
            values.put("back_cpu", app.back_cpu);
            values.put("memory", app.memory);

            values.put("data", app.data);

            values.put("last_crash_date", app.last_crash_date);
            values.put("crash_count", app.crash_count);
            values.put("battery_count", app.battery_count);
            values.put("cpu_count", app.cpu_count);
            values.put("memory_count", app.memory_count);
            values.put("data_count", app.data_count);
            values.put("total_crash_count", app.total_crash_count);

            values.put("exclude", app.exclude);
            values.put("flag_status", app.flag_status);
            values.put("flag_message", app.flag_message);
            values.put("permissions", app.permissions);
            values.put("total_score", app.total_score);

            // permission weight and notification score
            values.put("permission_weight", app.getPermissionWeight());
            values.put("notification_score", app.getNotificationScore());

            // add analytics and total time
            values.put("analytics", app.analytic_providers);
            values.put("total_time", app.total_time);

            values.put("app_category", app.category);

            values.put("back_memory", app.back_memory);
            values.put("back_data", app.back_data);
            values.put("update_frequency", app.update_frequency);

            values.put("code_size", app.code_size);
            values.put("data_size", app.data_size);
            values.put("cache_size", app.cache_size);
            values.put("other_size", app.other_size);

            values.put("last_time_used", app.lastTimeUsed);

            values.put("battery_flag", app.batteryFlag ? 1 : 0);
            values.put("memory_flag", app.memoryFlag ? 1 : 0);
            values.put("data_flag", app.dataFlag ? 1 : 0);
            values.put("cpu_flag", app.cpuFlag ? 1 : 0);
            values.put("storage_flag", app.storageFlag ? 1 : 0);
            values.put("permissions_flag", app.permissionFlag ? 1 : 0);
            values.put("crashes_flag", app.crashFlag ? 1 : 0);
            values.put("notifications_flag", app.notificationFlag ? 1 : 0);
            values.put("analytics_flag", app.analyticFlag ? 1 : 0);
            values.put("update_flag", app.updateFlag ? 1 : 0);

            values.put("can_notify_battery", app.batteryFlagState);
            values.put("can_notify_cpu", app.cpuFlagState);
            values.put("can_notify_data", app.dataFlagState);
            values.put("can_notify_memory", app.memoryFlagState);
            values.put("can_notify_storage", app.storageFlagState);
            values.put("can_notify_analytics", app.analyticFlagState);
            values.put("can_notify_permissions", app.permissionFlagState);
            values.put("can_notify_notification", app.notificationFlagState);
            values.put("can_notify_crashes", app.crashFlagState);
            values.put("can_notify_update", app.updateFlagState);

            values.put("resource_score", app.memoryScore);
            values.put("back_resource_score", app.backScore);
            values.put("app_type", app.typeOfApp);

            values.put("package_name_list", app.getPackageNamesListAsString());
            values.put("app_label_list", app.getAppLabelsListAsString());

            values.put("m2_category", app.m2_category);
            values.put("front_runtime", app.front_runtime);
            values.put("installed", app.installed);

            // On update the existing id is returned even if no row changes. Package name, version
            // name and install date are left as first stored.
            if (existingApps.size() > 0) {
                id = existingApps.get(0).id;
                database.update("applications_tbl", values, "id = ?",
                        new String[]{String.valueOf(id)});
            } else {
                // These identifying columns are written only when the record is created, so a
                // later save never rewrites them.
                values.put("package_name", app.package_name);
                values.put("version_name", app.version_name);
                values.put("install_date", app.install_date);

                // insert returns -1 on failure, which becomes the return value.
                id = database.insert("applications_tbl", null, values);
            }
        } catch (SQLiteException ex) {
            AppLogger.error("SDKDatabaseHandler", "addApplication", ex);
            id = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * Gets the most recent application record with the given UID.
     * Multiple apps may share the same UID.
     *
     * @param database Database to use.
     * @param uid      UID of the process.
     * @return The application, or null if none is found or the query fails.
     */
    public synchronized ApplicationScoreVO getLatestApplicationByUid(SQLiteDatabase database, int uid) {
        List<ApplicationScoreVO> arrayList = null;

        // When no database is given, the method returns null without querying.
        if (database != null) {
            // The uid is an int, so it is joined into the SQL text directly rather than bound.
            // Only the newest row for that uid is returned.
            String selectSql = "SELECT * FROM applications_tbl WHERE uid = '" + uid + "'";
            selectSql += " ORDER BY id DESC";
            selectSql += " LIMIT 1";

            Cursor cursor = null;
            try {
                cursor = database.rawQuery(selectSql, null);
                arrayList = readApplications(cursor);
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.get(0);
        } else {
            return null;
        }
    }

    public synchronized ApplicationScoreVO getApplicationByPackageName(SQLiteDatabase database, String packageName) {
        List<ApplicationScoreVO> arrayList = null;

        if (database == null) {
            return null;
        }

        // matches the package name itself or any entry of the comma separated package name list
        String name = String.valueOf(packageName);
        String selectSql = "SELECT * FROM applications_tbl WHERE package_name = ?"
                + " OR package_name_list LIKE ?"
                + " OR package_name_list LIKE ?"
                + " OR package_name_list LIKE ?";
        selectSql += " ORDER BY id DESC";
        selectSql += " LIMIT 1";
        // The four patterns match the name itself, or the name as the first, a middle or the last
        // entry of the comma-separated list. For example, "b.c" matches "a.x,b.c,d.y" through
        // "%,b.c,%". The commas keep "b.c" from matching "b.cd".
        String[] selectArgs = new String[]{name, name + ",%", "%," + name + ",%", "%," + name};

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(selectSql, selectArgs);
            arrayList = readApplications(cursor);

            if (arrayList.size() > 0)
                return arrayList.get(0);
            else
                return null;
        } catch (SQLiteException ex) {
            AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public synchronized AppUsageEvent saveUsageEvent(AppUsageEvent appUsageEvent) {
        AppUsageEvent returnValue = null;

        try {
            SQLiteDatabase database = getWritableDb();

            // Only events that have no database id yet are inserted.
            if (appUsageEvent.getDatabaseId() < 0) {

                ContentValues values = new ContentValues(4);

                values.put("type", appUsageEvent.getEventType().getValue());
                values.put("start_date", appUsageEvent.getCreationTime());
                values.put("application_id", appUsageEvent.getApplicationId());

                // A run time of zero or less is left out, so the column keeps its table default.
                if (appUsageEvent.getRunTime() > 0) {
                    values.put("run_time", appUsageEvent.getRunTime());
                }

                values.put("continuation", appUsageEvent.isContinuation());

                long id = database.insert("application_usage_events_tbl", null, values);

                if (id >= 0) {
                    // The caller gets a new event that carries the row id; the object passed in is
                    // not changed.
                    returnValue = new AppUsageEvent(id,
                            appUsageEvent.getEventType(),
                            appUsageEvent.getApplicationId(),
                            appUsageEvent.getCreationTime(),
                            appUsageEvent.getRunTime(),
                            appUsageEvent.getEndDate(),
                            false);
                }
            }
        } catch (Exception e) {
            AppLogger.error("SDKDatabaseHandler", "Error insert AUE", e);
        }

        return returnValue;
    }

    /**
     * limit is a window in milliseconds back from now. Any mode other than "charge" or "drain", in
     * any case, returns 0.0.
     */
    public synchronized Double getAverageBatteryReading(long limit, String charge_or_drain) {
        Double avg = 0.0;

        String query;
        Cursor cursor = null;

        try {
            SQLiteDatabase database = getReadableDb();
            if (charge_or_drain.equalsIgnoreCase("charge")) {
                // COALESCE turns an empty window into 0.0, so the parsed string is never null.
                query = "SELECT COALESCE(AVG(1/charge_reading), 0.0) FROM battery_tbl WHERE charging_or_draining=0 AND charge_reading < 3 AND date_time >= "
                        + (System.currentTimeMillis() - limit);
            } else if (charge_or_drain.equalsIgnoreCase("drain")) {
                query = "SELECT COALESCE(AVG(1/drain_reading), 0.0) FROM battery_tbl WHERE charging_or_draining=1 AND drain_reading > -3 AND date_time >= "
                        + (System.currentTimeMillis() - limit);
            } else {
                return avg;
            }

            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                // The aggregate yields exactly one row, so the loop sets avg once.
                do {
                    avg = Double.valueOf(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException ex) {
            AppLogger.error("SDKDatabaseHandler", "DATABASE ERROR", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return avg;
    }

    public synchronized Double getMemoryUsage(ApplicationDataVO appData) {
        Double memory = 0.0;

        String sql = "SELECT memory FROM applications_tbl WHERE id = " + appData.id;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDb();
            cursor = database.rawQuery(sql, null);

            // When no row has that id, the result stays 0.0.
            if (cursor.moveToFirst()) {
                memory = Double.parseDouble(cursor.getString(0));
            }
        } catch (SQLiteException ex) {
            AppLogger.error("SDKDatabaseHandler", "DATABASE ERROR", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return memory;
    }

    /**
     * Reads the AppLog table and gets the aggregated usage log data per app.
     *
     * @param beginDate                 Begin date
     * @param endDate                   End date
     * @param appDataVOs                List of apps filter on or null.
     * @param excludeNotFrontRunTimeApp Not used by this query.
     * @return Return a list of ApplicationLogData, one entry per package name
     */
    public synchronized ArrayList<ApplicationLogData> getApplicationLogData(Long beginDate, Long endDate, ArrayList<ApplicationDataVO> appDataVOs, boolean excludeNotFrontRunTimeApp) {
        ArrayList<ApplicationLogData> applicationLogData = new ArrayList<>();

        String dateFilter = "";

        // The date filter applies only when both bounds are given. Both bounds are inclusive.
        if (null != beginDate && null != endDate) {
            dateFilter = "log_date >= " + beginDate + " AND log_date <= "
                    + endDate;
        }

        String appFilter = "";
        List<String> appArgs = new ArrayList<>();

        if (null != appDataVOs && appDataVOs.size() > 0) {

            StringBuilder arrayString = new StringBuilder();

            for (ApplicationDataVO app : appDataVOs) {
                arrayString.append("?,");
                appArgs.add(String.valueOf(app.package_name));
            }

            arrayString.deleteCharAt(arrayString.length() - 1);

            // " AND " is needed only when a date condition comes before the package condition.
            if (dateFilter.length() > 0) {
                appFilter = " AND ";
            }

            // "al." works in both places the filter is used, because the subquery gives applog_tbl
            // the same alias.
            appFilter += "al.name in (" + arrayString.toString() + ")";
        }

        String filter = "";

        if (dateFilter.length() > 0 || appFilter.length() > 0) {
            // With only a package filter, dateFilter is empty and this produces "WHERE al.name in
            // (...)".
            filter = "WHERE " + dateFilter;
        }

        if (filter.length() > 0) {
            filter += appFilter + " ";
        }

        // Get aggregated data
        String sql = "select "
                + "max(a.id) id, "
                + "        coalesce(a2.uid, a.uid) uid, "
                + "        al.log_date, "
                + "sum(al.battery*al.front_run_time / totals.total_foreground_run_time) 'Avg F Battery', "
                + "sum(al.back_battery*(al.run_time-al.front_run_time) / totals.total_background_run_time) 'Avg B Battery', "
                + "sum(al.cpu*al.front_run_time / totals.total_foreground_run_time) 'Avg F CPU', "
                + "sum(al.back_cpu*(al.run_time-al.front_run_time) / totals.total_background_run_time) 'Avg B CPU', "
                + "sum(al.memory*al.front_run_time / totals.total_foreground_run_time) 'Avg Memory', "

                + "sum(al.data), "
                + "sum(al.back_data), "
                + "sum(al.mobile_data), "
                + "sum(al.wifi_data), "
                + "totals.total_run_time, "
                + "totals.total_foreground_run_time, "
                + "totals.total_background_run_time "
                + "FROM applog_tbl as al "
                + "JOIN "
                + "( select "
                + "name, "
                + "sum(run_time) as total_run_time, "
                + "sum(front_run_time) as total_foreground_run_time, "
                + "sum(run_time) - sum(front_run_time) as total_background_run_time "
                + "from applog_tbl as al "
                + filter
                + "   GROUP BY name) as totals ON totals.name = al.name "
                + "JOIN applications_tbl as a ON a.id = al.local_app_id "
                + "LEFT JOIN applications_tbl as a2 ON (a.package_name = a2.package_name AND a.id < a2.id) "
                + filter
                + "GROUP BY a.package_name;";

        // the filter appears twice in the query, so its arguments are bound twice
        List<String> sqlArgs = new ArrayList<>(appArgs);
        // The filter text appears in both the subquery and the outer query, and only the package
        // names use placeholders, so the names are bound twice in the same order.
        sqlArgs.addAll(appArgs);

        Cursor cursor = null;

        try {
            cursor = getReadableDb().rawQuery(sql, sqlArgs.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    ApplicationLogData applicationLogDatum = new ApplicationLogData();

                    // The column indexes follow the select list order, so 0 through 14 must change
                    // together with the query.
                    applicationLogDatum.applicationId = cursor.getInt(0);
                    applicationLogDatum.uid = cursor.getInt(1);
                    applicationLogDatum.date = cursor.getLong(2);
                    applicationLogDatum.averageForegroundBatteryUsage = cursor.getDouble(3);
                    applicationLogDatum.averageBackgroundBatteryUsage = cursor.getDouble(4);
                    applicationLogDatum.averageForegroundCpuUsage = cursor.getDouble(5);
                    applicationLogDatum.averageBackgroundCpuUsage = cursor.getDouble(6);
                    applicationLogDatum.averageMemoryUsage = cursor.getDouble(7);

                    applicationLogDatum.totalDataUsage = cursor.getDouble(8);
                    applicationLogDatum.totalBackgroundDataUsage = cursor.getDouble(9);
                    applicationLogDatum.totalMobileDataUsage = cursor.getDouble(10);
                    applicationLogDatum.totalWifiDataUsage = cursor.getDouble(11);

                    applicationLogDatum.totalRunTime = cursor.getLong(12);
                    applicationLogDatum.totalForegroundRunTime = cursor.getLong(13);
                    applicationLogDatum.totalBackgroundRunTime = cursor.getLong(14);

                    applicationLogData.add(applicationLogDatum);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            AppLogger.error("SDKDatabaseHandler", "Error getting app log data.", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return applicationLogData;
    }
}
