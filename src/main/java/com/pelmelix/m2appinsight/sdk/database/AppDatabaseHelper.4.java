package com.pelmelix.m2appinsight.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.AppUsageEvent;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationEventType;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;
import com.pelmelix.m2appinsight.sdk.vo.MonitoringRecord;
import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.WifiNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public data method holds this instance's lock, so calls on one helper run one at a time.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

	private static SQLiteDatabase database2;

	protected SdkModel appModel = SdkModel.getInstance();

	protected Context context;

	/**
	 * Returns untransmitted events whose start_date lies within [startTime, currentTime], both
	 * ends inclusive. Rows come oldest id first, capped at 3000. If a SQLiteException occurs
	 * mid-read, it is logged and the rows read so far are still returned.
	 */
	public List<AppUsageEvent> getAppUsageEvents(long startTime, long currentTime){
		synchronized (this) {
			List<AppUsageEvent> usageEvents = new ArrayList<>();

			// A zero bound means no range, so the list stays empty and no query runs.
			if (startTime == 0 || currentTime == 0) {
				return usageEvents;
			}

			String selectQuery = "SELECT * FROM application_usage_events_tbl"
					+ " WHERE ( transmitted = 0 ) "
					+ "And start_date >= " + startTime + " " + "AND start_date <=" + currentTime
					+ " ORDER BY id ASC LIMIT 3000";

			Cursor cursor = null;
			try {
				SQLiteDatabase database = getReadableDb();
				cursor = database.rawQuery(selectQuery, null);

				// Move to first row
				if (cursor.moveToFirst()) {
					do {
						Long endDate = null;

						// A NULL end date stays null instead of becoming a number.
						if(!cursor.isNull(3)){
							endDate = cursor.getLong(3);
						}

						// Only type code 4 maps to APP_RUNNING; every other code, including
						// unexpected ones, becomes FOREGROUND.
						ApplicationEventType eventType = cursor.getInt(1) == 4 ? ApplicationEventType.APP_RUNNING:ApplicationEventType.FOREGROUND;

						// Columns are read by position from SELECT *, so this mapping depends on
						// the table's column order.
						AppUsageEvent event = new AppUsageEvent(
								cursor.getInt(0),
								eventType,
								cursor.getLong(5),
								cursor.getLong(2),
								cursor.getLong(4),
								endDate,
								(cursor.getInt(6) == 1)
						);

						usageEvents.add(event);
					} while (cursor.moveToNext());
				}

			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return usageEvents;
		}
	}


	/**
	 * Unlike usage events, rows with transmitted NULL are also treated as untransmitted. A null
	 * bound throws when unboxed for the zero check.
	 */
	public List<DeviceBatteryLog> getBatteryLogs(Long startTime, Long currentTime){
		synchronized (this) {
			List<DeviceBatteryLog> batteryLogs = new ArrayList<>();

			if (startTime == 0 || currentTime == 0) {
				return batteryLogs;
			}

			String selectQuery = "SELECT * FROM battery_tbl"
					+ " WHERE (transmitted = 0 OR "
					+ "transmitted IS Null) "
					+ "And date_time >= "
					+ startTime.toString() + " "
					+ "AND date_time <="
					+ currentTime.toString() + " "
					+ "ORDER BY id ASC LIMIT 3000";

			Cursor cursor = null;
			try {
				SQLiteDatabase database = getReadableDb();
				cursor = database.rawQuery(selectQuery, null);

				if (cursor.moveToFirst()) {
					do {
						DeviceBatteryLog batteryLog = readLocation(cursor);
						batteryLogs.add(batteryLog);
					} while (cursor.moveToNext());
				}

				cursor.close();
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return batteryLogs;
		}
	}
	
	/**
	 * The order argument picks both the filter and the sort. "excluded" lists excluded apps by
	 * total_score, "background_apps" always returns an empty list, and "*" applies no filter. Any
	 * other value is used as a column or expression, excluding apps marked exclude=1. A null order
	 * throws on equalsIgnoreCase.
	 */
	public List<ApplicationScoreVO> getApplications(String order, boolean showOnlyInstalledApps) {
		synchronized (this) {
			Cursor cursor = null;
			List<ApplicationScoreVO> appArray = new ArrayList<>();

			String appTypeStatement = " AND app_type != 3 ";
			// With showAllApps every type except 3 is listed; otherwise only app_type 2.
			if (!appModel.scaleConfig.showAllApps) {
				appTypeStatement = " AND app_type == 2 ";
			}

			String selectQuery = " WHERE 1";

			if (order.equalsIgnoreCase("excluded")) {
				selectQuery = "  Where exclude=1" + appTypeStatement;
				order = " Order By total_score DESC";

			} else if (order.equalsIgnoreCase("background_apps")) {
				// No query for background apps; the list stays empty
				return appArray;
			} else if (order.equalsIgnoreCase("excluded")) {
				long currentTime = System.currentTimeMillis();
				long zeroTime = currentTime - 24L * 30 * 60 * 60 * 1000;
				selectQuery = " Where last_time_used < " + zeroTime + appTypeStatement;
				order = " DESC";

			} else if (order.equalsIgnoreCase("last_time_used")) {
				selectQuery = " Where (exclude=0 or "
						+ "exclude Is Null)" + appTypeStatement;
				order = " Order By " + order + " DESC";
			} else if (order.equalsIgnoreCase("*")) {
				selectQuery = " WHERE 1";
				order = "";
			} else {
				String realOrder = "";

				if (order.equalsIgnoreCase("update_frequency")) {
					// Sorts by updates per average month. 2629740000 ms is about 30.44 days, and
					// the ".0" forces floating-point division in SQLite. For example, 6 updates
					// over 5259480000 ms since install gives 3.0.
					realOrder = " Order By (total_updates/((" + System.currentTimeMillis()+ "- install_date) / 2629740000.0)) ";
				} else if (order.equalsIgnoreCase("back_runtime")) {
					realOrder = " Order By (total_time - front_runtime) ";
				} else if (!order.equalsIgnoreCase("")) {
					realOrder = " Order By " + order;
				}

				// Every explicit ordering sorts descending except UPPER(name), which stays
				// ascending so names run A to Z. An empty order adds no ORDER BY at all.
				if (!realOrder.equalsIgnoreCase("")
						&& !order.equalsIgnoreCase("UPPER(name)")) {
					realOrder += " DESC";
				}
				order = realOrder;
				selectQuery = " Where (exclude=0 or exclude Is Null) "
						+ appTypeStatement;
			}

			if (showOnlyInstalledApps) {
				selectQuery += " AND installed = 1 ";
			}

			String finalSelectQuery = "SELECT * FROM applications_tbl"
					+ selectQuery + (showOnlyInstalledApps ? " AND installed = 1" : "") + order;


			try {
				SQLiteDatabase database = getWritableDb();
				cursor = database.rawQuery(finalSelectQuery, null);
				appArray = readApplications(cursor);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return appArray;
		}
	}


	/**
	 * Rejects a non-positive lastUsedTime before any database access, since that value is stored
	 * as local_app_id. Database errors after that point are only logged, so this is the only
	 * exception the caller sees.
	 */
	public void insertAppLog(ApplicationDataLogVO appLogVo) throws Exception {
		synchronized (this) {
			if (appLogVo.lastUsedTime <= 0) {
				throw new Exception("Invalid local app ID");
			}

			try {
				SQLiteDatabase database = getWritableDb();

				ContentValues values = new ContentValues();

				values.put("local_app_id", appLogVo.lastUsedTime);

				values.put("log_date", appLogVo.date);
				values.put("log_time", appLogVo.applicationName);

				values.put("name", appLogVo.applicationPackageName);
				values.put("uid", appLogVo.uid);

				values.put("battery", appLogVo.battery);
				values.put("back_battery", appLogVo.backBattery);
				values.put("cpu", appLogVo.cpu);
				values.put("back_cpu", appLogVo.backCpu);
				values.put("memory", appLogVo.memory);
				values.put("data", appLogVo.data);

				values.put("crash_count", appLogVo.crashCount);

				values.put("flagable", appLogVo.flagLevel);
				values.put("flag_variances", appLogVo.category);
				values.put("crash_description", appLogVo.subCategory);

				values.put("run_time", appLogVo.runTime);
				values.put("front_run_time", appLogVo.frontRunTime);
				values.put("screen_status", appLogVo.sessionCount);

				values.put("back_memory", appLogVo.backMemory);
				values.put("back_data", appLogVo.backData);

				values.put("wifi_data", appLogVo.wifiData);
				values.put("mobile_data", appLogVo.mobileData);

				values.put("code_size", appLogVo.codeSize);
				values.put("data_size", appLogVo.dataSize);
				values.put("cache_size", appLogVo.cacheSize);
				values.put("other_size", appLogVo.otherSize);

				database.insert("applog_tbl", null, values);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}
	
	public void insertDormantAppLog(MonitoringRecord appLog) {
		synchronized (this) {
			try {
				SQLiteDatabase database = getWritableDb();

				ContentValues values = new ContentValues();

				values.put("log_date", appLog.getAppId());
				values.put("log_time", appLog.getPackageName());
				values.put("name", appLog.getVersionName());
				values.put("uid", appLog.getVersionCode());

				values.put("run_time", appLog.getStartTime());
				values.put("front_run_time", appLog.getEndTime());

				values.put("ave_memory", appLog.getAverageValue());

				values.put("local_app_id", appLog.extraTime);

				database.insert("dormantapplog_tbl",
						null, values);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}

	public void insertMobileInfo(MobileNetworkInfo appLog) {
		synchronized (this) {
			try {
				SQLiteDatabase database = getWritableDb();
				ContentValues values = new ContentValues();

				values.put("time_stamp", appLog.timeStamp);

				// -1 marks an unavailable id and Integer.MAX_VALUE an unavailable coordinate.
				// Those columns are then left out of the insert.
				if (appLog.baseStationId != -1) {
					values.put("base_station_id", appLog.baseStationId);
				}

				if (appLog.baseStationLongitude != Integer.MAX_VALUE) {
					values.put("base_station_long", appLog.baseStationLongitude);
				}

				if (appLog.baseStationLatitude != Integer.MAX_VALUE) {
					values.put("base_station_lat", appLog.baseStationLatitude);
				}

				if (appLog.cid != -1) {
					values.put("cid", appLog.cid);
				}

				if (appLog.lac != -1) {
					values.put("lac", appLog.lac);
				}

				if (appLog.networkId != -1) {
					values.put("network_id", appLog.networkId);
				}

				if (appLog.systemId != -1) {
					values.put("system_id", appLog.systemId);
				}

				values.put("phone_type", appLog.phoneType);

				values.put("network_type", appLog.networkType);

				database.insert("mobile_info_tbl", null, values);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}

	public void insertWifiInfo(WifiNetworkInfo appLog) {
		synchronized (this) {
			try {
				SQLiteDatabase database = getWritableDb();

				ContentValues values = new ContentValues();
				values.put("time_stamp", appLog.timeStamp);
				values.put("ssid", appLog.ssid);
				values.put("ip_address", appLog.ipAddress);
				values.put("connection_speed", appLog.connectionSpeed);
				values.put("connected_wifi_band_frequency", appLog.connectedWifiBandFrequency);
				values.put("signal_strength_dbm", appLog.wifiSignalStrength);

				database.insert("wifi_info_tbl", null, values);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}
	
	public void setExcludedByPackage(String packageName, int exclusion) {
		synchronized (this) {
			Cursor cursor = null;
			String selectQuery = "UPDATE applications_tbl SET "
					+ "exclude=" + exclusion + " WHERE "
					+ "package_name=?";

			try {
				SQLiteDatabase database = getWritableDb();
				// rawQuery runs its statement only when the cursor is first moved, so the
				// moveToFirst call below is what applies the UPDATE. The package name is bound as
				// an argument, while the exclusion value is concatenated into the SQL.
				cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(packageName) });
				if (cursor.moveToFirst()) {
					int tmpInt = Integer.parseInt(cursor.getString(0));
					System.out.println(tmpInt);
				}

			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * columnName is inserted into SQL as written and must name an existing column. Every row with
	 * the given UID is changed.
	 */
	public void updateAppColumnByUid(String columnName, int columnValue, int uid) {
		synchronized (this) {

			String updateQuery = "UPDATE applications_tbl SET "
					+ columnName + " = " + columnValue + " where UID = " + uid;
			AppLogger.debug("SDKDatabaseHandler","Update DB: " +updateQuery);

			try {
				SQLiteDatabase database = getWritableDb();
				database.execSQL(updateQuery);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}
	/**
	 * Sets columnToSet to 1 for every non-excluded app whose field exceeds value and whose
	 * flagAndWeight column is 1. Rows already at 2 in columnToSet are left unchanged. All three
	 * names are concatenated into SQL and must be real columns or expressions.
	 */
	public void flagAppsAboveThreshold(String field, int value, String columnToSet, String flagAndWeight) {
		synchronized (this) {
			Cursor cursor = null;

			if (field == "excluded") {
				return;
			}

			String selectQuery = "SELECT uid FROM applications_tbl Where (exclude=0 or exclude Is Null)" +
			" AND " + (field == "update_frequency" ?
					"(((total_updates*1.0) / (" +
							System.currentTimeMillis() + " - install_date * 1.0)) * 1.0)" : field) +
			" > " + value + " AND " + columnToSet + " <> 2 AND " + flagAndWeight  + " = 1";


			try {
				SQLiteDatabase database = getWritableDb();
				cursor = database.rawQuery(selectQuery, null);

				if (cursor.moveToFirst()) {
					do {
						String updateQuery = "UPDATE applications_tbl SET " + columnToSet + " = 1 where UID = " + Integer.parseInt(cursor.getString(0));
						database.execSQL(updateQuery);
					} while (cursor.moveToNext());
				}
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Updates a list of application usage events
	 * @param appUsageEvents the list of application usage events
	 */
	public void updateUsageEvents(List<AppUsageEvent> appUsageEvents) {
		synchronized (this) {
			try {
				// A CASE needs at least one WHEN, so an empty list would produce invalid SQL.
				// Return before touching the database.
				if (appUsageEvents.size() == 0) {
					return;
				}
				SQLiteDatabase database = getWritableDb();
				// Builds a single UPDATE for the whole list. For example, event 7 (run 100, end
				// 500) and event 8 (run 50, no end) give "set run_time = case when id = 7 then 100
				// when id = 8 then 50 else run_time end , end_date = case when id = 7 then 500
				// else end_date end where id in (7,8)".
				StringBuilder query = new StringBuilder();
				query.append("update application_usage_events_tbl set run_time = case ");
				StringBuilder endDateCases = new StringBuilder();
				StringBuilder idList = new StringBuilder();
				idList.append("where id in (");
				int id = 0;
				int endDateAmount = 0;
				int listSize = appUsageEvents.size();
				for (AppUsageEvent appUsageEvent : appUsageEvents) {
					// Counts the events so the last id in the IN list gets no trailing comma.
					id += 1;
					query.append("when id = " + appUsageEvent.getDatabaseId() + " then "  + appUsageEvent.getRunTime() + " ");
					if (appUsageEvent.getEndDate() != null && appUsageEvent.getEndDate() > 0) {
						endDateAmount += 1;
						endDateCases.append("when id = " + appUsageEvent.getDatabaseId() + " then "  + appUsageEvent.getEndDate() + " ");
					}
					idList.append(appUsageEvent.getDatabaseId() + (id == listSize ? "" : ","));
				}

				query.append("else run_time end ");

				// The end_date CASE is added only when some event has a positive end date, for the
				// same reason. Rows with no end date keep their stored end_date.
				if (endDateAmount > 0) {
					query.append(", end_date = case ");
					query.append(endDateCases.toString());
					query.append("else end_date end ");
				}

				idList.append(")");
				query.append(idList.toString());
				database.execSQL(query.toString());
			} catch (Exception e) {
				AppLogger.error("SDKDatabaseHandler", "Error updating AUEs", e);
			}
		}
	}

	/**
	 * The unique index makes a second row with the same package_name and version_name fail to
	 * insert.
	 */
	public synchronized boolean createIndexes(SQLiteDatabase database) {
		database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_applications_tbl_unique_packagename_version ON applications_tbl"
				+ " (package_name, version_name);");
		database.execSQL("CREATE INDEX idx_applications_tbl_package_name_index ON applications_tbl ( package_name );");

		return true;
	}

	/**
	 * Each application is saved by a separate call, and the result is always true whatever those
	 * calls do.
	 */
	public boolean insertApplications(ArrayList<ApplicationScoreVO> applications) {
		for (ApplicationScoreVO app : applications) {
			saveApplication(app);
		}

		return true;
	}

	/**
	 * Updates the row whose id matches. Returns the number of rows changed, which is 0 when no row
	 * matches or a SQLiteException is logged. Boolean flags are stored as 1 or 0.
	 */
	public int updateApplication(ApplicationScoreVO appScoreVo) {
		synchronized (this) {
			int result = 0;

			try {
				SQLiteDatabase database = getWritableDb();

				ContentValues values = new ContentValues();

				values.put("uid", appScoreVo.uid);
				values.put("name", appScoreVo.app_label);
				values.put("package_name", appScoreVo.package_name);
				values.put("apk_size", appScoreVo.totalStorageSize);
				values.put("install_date", appScoreVo.install_date);
				values.put("last_update", appScoreVo.last_update);
				values.put("total_updates", appScoreVo.total_updates);
				values.put("battery", appScoreVo.battery);
				values.put("back_battery", appScoreVo.back_battery);
				values.put("cpu", appScoreVo.cpu);
				values.put("back_cpu", appScoreVo.back_cpu);
				values.put("memory", appScoreVo.memory);
				values.put("data", appScoreVo.data);
				values.put("last_crash_date",
						appScoreVo.last_crash_date);
				values.put("crash_count", appScoreVo.crash_count);
				values.put("battery_count", appScoreVo.battery_count);
				values.put("cpu_count", appScoreVo.cpu_count);
				values.put("memory_count", appScoreVo.memory_count);
				values.put("data_count", appScoreVo.data_count);
				values.put("total_crash_count",
						appScoreVo.total_crash_count);
				values.put("exclude", appScoreVo.exclude);
				values.put("flag_status", appScoreVo.flag_status);
				values.put("flag_message", appScoreVo.flag_message);
				values.put("permissions", appScoreVo.permissions);
				values.put("total_score", appScoreVo.total_score);
				values.put("permission_weight",
						appScoreVo.getPermissionWeight());
				values.put("notification_score",
						appScoreVo.getNotificationScore());
				values.put("analytics", appScoreVo.analytic_providers);
				values.put("total_time", appScoreVo.total_time);
				values.put("version_name", appScoreVo.version_name);
				values.put("app_category", appScoreVo.category);

				values.put("back_memory", appScoreVo.back_memory);
				values.put("back_data", appScoreVo.back_data);

				values.put("update_frequency",
						appScoreVo.update_frequency);
				values.put("code_size", appScoreVo.code_size);
				values.put("data_size", appScoreVo.data_size);
				values.put("cache_size", appScoreVo.cache_size);
				values.put("other_size", appScoreVo.other_size);
				values.put("last_time_used", appScoreVo.lastTimeUsed);

				values.put("battery_flag",
						appScoreVo.batteryFlag ? 1 : 0);
				values.put("memory_flag",
						appScoreVo.memoryFlag ? 1 : 0);
				values.put("data_flag", appScoreVo.dataFlag ? 1 : 0);
				values.put("cpu_flag", appScoreVo.cpuFlag ? 1 : 0);
				values.put("storage_flag",
						appScoreVo.storageFlag ? 1 : 0);
				values.put("permissions_flag",
						appScoreVo.permissionFlag ? 1 : 0);
				values.put("crashes_flag",
						appScoreVo.crashFlag ? 1 : 0);
				values.put("notifications_flag",
						appScoreVo.notificationFlag ? 1 : 0);
				values.put("analytics_flag",
						appScoreVo.analyticFlag ? 1 : 0);

				values.put("update_flag",
						appScoreVo.updateFlag ? 1 : 0);

				values.put("can_notify_battery",
						appScoreVo.batteryFlagState);
				values.put("can_notify_cpu", appScoreVo.cpuFlagState);
				values.put("can_notify_data",
						appScoreVo.dataFlagState);
				values.put("can_notify_memory",
						appScoreVo.memoryFlagState);
				values.put("can_notify_storage",
						appScoreVo.storageFlagState);
				values.put("can_notify_analytics",
						appScoreVo.analyticFlagState);
				values.put("can_notify_permissions",
						appScoreVo.permissionFlagState);
				values.put("can_notify_notification",
						appScoreVo.notificationFlagState);
				values.put("can_notify_crashes",
						appScoreVo.crashFlagState);
				values.put("can_notify_update",
						appScoreVo.updateFlagState);

				values.put("resource_score", appScoreVo.memoryScore);
				values.put("back_resource_score", appScoreVo.backScore);
				values.put("app_type", appScoreVo.typeOfApp);

				values.put("package_name_list",
						appScoreVo.getPackageNamesListAsString());
				values.put("app_label_list",
						appScoreVo.getAppLabelsListAsString());

				values.put("m2_category", appScoreVo.m2_category);

				values.put("front_runtime", appScoreVo.front_runtime);
				values.put("application_version_id", appScoreVo.application_version_id);
				values.put("total_time", appScoreVo.total_time);

				// updating row
				result = database.update("applications_tbl", values, "id"
						+ " = ?", new String[] { String.valueOf(appScoreVo.id) });
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "Error Updating Application", e);
			}

			return result;
		}
	}

}
