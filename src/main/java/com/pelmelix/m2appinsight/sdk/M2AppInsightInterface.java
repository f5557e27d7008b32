/*
 * Exposes the SDK's stored app, log, network and device data through static methods that look up
 * the AppDatabaseHelper singleton on each call and forward their arguments. Three private switch
 * tables translate caller codes: sort codes for getAllApplications and getSortedApplicationList,
 * metric codes for the notification-flag methods, and chart codes for getMetricChartData. Metric
 * codes get a "bool_" prefix when a flag is read or updated, but are passed bare to the count.
 * Live background-app and battery data come from SdkModel fields instead, and
 * isInitialSetupComplete asks M2AppMonitorController. The class itself holds no state.
 */
package com.pelmelix.m2appinsight.sdk;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.ChartData;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ScoringParameters;
import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.DeviceStateFlags;
import com.pelmelix.m2appinsight.sdk.vo.WifiNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade over the AppDatabaseHelper and SdkModel singletons.
 * Methods that take int codes turn them into column names or SQL expressions through the private
 * tables below. An unmapped code yields null, false or -1 without touching the database.
 */
public class M2AppInsightInterface {

    public static boolean checkPermissionFlag(String field) {
        return AppDatabaseHelper.getInstance().hasPermissionLevel(field);
    }

    public static int countFlags(int typeOfFlags) {
        return AppDatabaseHelper.getInstance().countAppsByFlagStatus(typeOfFlags);
    }

    /**
     * Backed by getLogAgeCategory2; the raw oldest log time comes from getEarliestRunDate at the
     * bottom of the class, which calls getOldestLogDate.
     */
    public static int checkEarliestRunDate(boolean includeExcluded) {
        return AppDatabaseHelper.getInstance().getLogAgeCategory2(includeExcluded);
    }

    public static int checkLatestRunDate(boolean includeExcluded) {
        return AppDatabaseHelper.getInstance().getLogAgeCategory(includeExcluded);
    }

    /**
     * Return the number of apps that have been marked as Excluded
     *
     * @return Count of excluded apps
     */
    public static int countExcludedApps() {
        return AppDatabaseHelper.getInstance().countExcludedApplications();
    }

    /**
     * Return the number of apps that haven't been used
     *
     * @return Count of unused apps
     */
    public static int countUnusedApps() {
        // Backed by countApplications2, not by the countUnusedApplications query that the next
        // method uses, so the two methods run different queries.
        return AppDatabaseHelper.getInstance().countApplications2();
    }

    public static int countUnusedApplications() {
        return AppDatabaseHelper.getInstance().countUnusedApplications();
    }

    public static int countApplications() {
        return AppDatabaseHelper.getInstance().countApplications();
    }

    /**
     * The one-argument form calls getTopAppUid; the overload below calls a different helper
     * method, getTopUidForFlag, and adds an index.
     */
    public static int getApplicationUIDByFlagType(int flagType) {
        return AppDatabaseHelper.getInstance().getTopAppUid(flagType);
    }

    public static int getApplicationUIDByFlagType(int flagType, int index) {
        return AppDatabaseHelper.getInstance().getTopUidForFlag(flagType, index);
    }

    public static int countLogEntriesInTimeFrame(Long startTime, Long endTime) {
        return AppDatabaseHelper.getInstance().countLogsBetween(startTime, endTime);
    }

    public static int getExcluded(String packageName) {
        return AppDatabaseHelper.getInstance().getExcludeFlag(packageName);
    }

    public static void setExcluded(String packageName, int excluded) {
        AppDatabaseHelper.getInstance().setExcludedByPackage(packageName, excluded);
    }

    /**
     * Returns the DeviceStateFlags that the helper's getApplication gives for appId; the
     * ApplicationScoreVO for the same id comes from getApplication further down.
     */
    public static DeviceStateFlags getNotificationAppItemVO(int appId) {
        return AppDatabaseHelper.getInstance().getApplication(appId);
    }

    public static List<ApplicationScoreVO> getCategoryRankApplications(int field) {
        return AppDatabaseHelper.getInstance().getAppsByCategory(field);
    }

    public static ScoringParameters getDeviceInfo() {
        return AppDatabaseHelper.getInstance().getDeviceInfo();
    }

    /**
     * The metric code becomes a prefixed column, e.g. metric 2 maps to "data" and the helper
     * checks "bool_data" for appId.
     */
    public static boolean getAppMetricNotificationFlag(int metric, int appId) {
        String field = getDatabaseMetricString(metric);
        if (field != null) {
            return AppDatabaseHelper.getInstance().isFlagSet("bool_" + field, appId);
        }
        return false;
    }

    /**
     * The string form adds no prefix, so the caller must pass the full column name, including
     * "bool_" where that is wanted.
     */
    public static boolean getAppMetricNotificationFlag(String field, int appId) {
        return AppDatabaseHelper.getInstance().isFlagSet(field, appId);
    }

    /**
     * Unlike the flag read and update, the mapped name goes without the "bool_" prefix, e.g.
     * metric 0 sends "battery". A result of -1 tells an unmapped code apart from a real count of
     * zero.
     */
    public static int getAppNotificationsCountOfMetric(int metric) {
        String field = getDatabaseMetricString(metric);
        if (field != null) {
            return AppDatabaseHelper.getInstance().countAppsWithBoolFlag(field);
        }
        return -1;
    }

    public static int getRedAppCountByMetric(String metric) {
        return AppDatabaseHelper.getInstance().countFlaggedApps(metric);
    }

    public static ArrayList<DeviceStateFlags> getAppNotifications(int appId) {
        return AppDatabaseHelper.getInstance().getNotifiableApplications(appId);
    }

    /**
     * An unmapped metric makes this a silent no-op; metric 7, for example, writes flag into
     * "bool_notification" for the row with uid appId.
     */
    public static void updateAppMetricNotificationFlag(int metric, int appId, int flag) {
        String field = getDatabaseMetricString(metric);
        if (field != null) {
            AppDatabaseHelper.getInstance().updateAppColumnByUid("bool_" + field, flag, appId);
        }
    }

    /**
     * The field is used unchanged as the column to update, so any "bool_" prefix is the caller's
     * job.
     */
    public static void updateAppMetricNotificationFlag(String field, int appId, int flag) {
        AppDatabaseHelper.getInstance().updateAppColumnByUid(field, flag, appId);
    }

    public static void updateAppCategory(int appId, int category) {
        AppDatabaseHelper.getInstance().setAppCategory(appId, category);
    }

    public static ApplicationScoreVO getApplication(int appId) {
        return AppDatabaseHelper.getInstance().getApplicationById(appId);
    }

    public static int updateApplication(ApplicationScoreVO app) {
        return AppDatabaseHelper.getInstance().updateApplication(app);
    }

    /**
     * location is forwarded as an int, while the analytics and crash opt-outs are booleans; the
     * helper's return value is passed back unchanged.
     */
    public static int updateOptOuts(int location, boolean analytics, boolean crash) {
        return AppDatabaseHelper.getInstance().updateDeviceInfoFlags(location, analytics, crash);
    }

    /**
     * All four arguments, including the returnHourly choice, go straight to getApplicationLogData.
     */
    public static ArrayList<ApplicationLogData> getAppData(
            Long startTime,
            Long endTime,
            ArrayList<ApplicationDataVO> app,
            boolean returnHourly
    ) {
        return AppDatabaseHelper.getInstance().getApplicationLogData(startTime, endTime, app, returnHourly);
    }

    public static void setRedMetricFlags(String flag, int number,
                                         String smallField, String largeField) {
        AppDatabaseHelper.getInstance().flagAppsAboveThreshold(flag, number, smallField, largeField);
    }

    /**
     * The field text is handed to getApplications as the sort term without checking; this class
     * always passes true as the second argument.
     */
    public static List<ApplicationScoreVO> getAllApplications(String field) {
        return AppDatabaseHelper.getInstance().getApplications(field, true);
    }

    public static List<ApplicationScoreVO> getAllApplications(int sort) {
        String field = getDatabaseSortString(sort);
        if (field != null) {
            return AppDatabaseHelper.getInstance().getApplications(field, true);
        }
        return null;
    }

    /**
     * Sort codes run 0 to 15, and each maps to a column or SQL expression used for ordering. Code
     * 0 upper-cases the name so ordering ignores case. Any other code leaves field null.
     */
    private static String getDatabaseSortString(int sort) {
        String field = null;
        switch (sort) {
            case 0:
                field = "UPPER(name)";
                break;
            case 1:
                // Counts the spaces in analytics by subtracting its length with spaces removed,
                // e.g. "a b c" gives 5 - 3 = 2.
                field = "(LENGTH(analytics) - LENGTH(REPLACE(analytics, ' ', '')))";
                break;
            case 2:
                field = "background_apps";
                break;
            case 3:
                field = "battery";
                break;
            case 4:
                field = "cpu";
                break;
            case 5:
                field = "crash_count";
                break;
            case 6:
                field = "data";
                break;
            case 7:
                field = "last_time_used";
                break;
            case 8:
                field = "memory";
                break;
            case 9:
                field = "excluded";
                break;
            case 10:
                field = "notification_score";
                break;
            case 11:
                field = "permission_weight";
                break;
            case 12:
                field = "apk_size";
                break;
            case 13:
                field = "update_frequency";
                break;
            case 14:
                field = "*";
                break;
            case 15:
                field = "install_date";
                break;
        }

        return field;
    }

    /**
     * Each ApplicationScoreVO is added to a list typed ApplicationDataVO, which compiles only
     * because it is a subtype. An unmapped sortType returns null, while a valid code with no apps
     * returns an empty list.
     */
    public static ArrayList<ApplicationDataVO> getSortedApplicationList(int sortType) {
        String sort = getDatabaseSortString(sortType);
        ArrayList<ApplicationDataVO> list;
        if (sort != null) {
            list = new ArrayList<>();
            List<ApplicationScoreVO> apps = AppDatabaseHelper.getInstance().getApplications(sort, true);
            for (ApplicationScoreVO app : apps) {
                list.add(app);
            }
        } else {
            list = null;
        }
        return list;
    }

    public static ArrayList<ReportApplicationListItemVO> getTempAppList(String field, boolean onlyUser, boolean onlyForce) {
        return AppDatabaseHelper.getInstance().getTempAppList(field, onlyUser, onlyForce);
    }

    /**
     * Metric codes have their own numbering, separate from the sort table: battery is 0 here but 3
     * there, so codes from one table must not be reused in the other.
     */
    private static String getDatabaseMetricString(int metric) {
        String field = null;
        switch (metric) {
            case 0:
                field = "battery";
                break;
            case 1:
                field = "cpu";
                break;
            case 2:
                field = "data";
                break;
            case 3:
                field = "memory";
                break;
            case 4:
                field = "storage";
                break;
            case 5:
                field = "analytics";
                break;
            case 6:
                field = "permissions";
                break;
            case 7:
                field = "notification";
                break;
            case 8:
                field = "crashes";
                break;
            case 9:
                field = "update";
                break;
        }

        return field;
    }

    /**
     * Chart codes 0 to 5; code 2 is an expression that adds two columns rather than naming one.
     */
    private static String getDatabaseChartDataString(int chart) {
        String field = null;
        switch (chart) {
            case 0:
                field = "battery";
                break;
            case 1:
                field = "back_battery";
                break;
            case 2:
                field = "(battery + back_battery)";
                break;
            case 3:
                field = "cpu";
                break;
            case 4:
                field = "data";
                break;
            case 5:
                field = "memory";
                break;
        }

        return field;
    }

    public static ArrayList<ChartData> getMetricChartData(int appId, int chart) {
        String field = getDatabaseChartDataString(chart);
        if (field != null) {
            return AppDatabaseHelper.getInstance().getMetricChartData(appId, field);
        } else {
            return null;
        }
    }

    public static List<ApplicationDataLogVO> getLogEntries(Long startTime, Long endTime) {
        return AppDatabaseHelper.getInstance().getAppLogs(startTime, endTime);
    }

    public static int getLogTransmitEntriesCount(Long timeWindow, Long maxLogEntriesCount) {
        return AppDatabaseHelper.getInstance().countUntransmittedLogs(timeWindow, maxLogEntriesCount);
    }

    public static double getLastWeeksData(int appId) {
        return AppDatabaseHelper.getInstance().getWeeklyTotalData(appId);
    }

    public static double getLastWeeksBackData(int appId) {
        return AppDatabaseHelper.getInstance().getWeeklyBackData(appId);
    }

    public static double getLastWeeksWifiData(int appId) {
        return AppDatabaseHelper.getInstance().getWeeklyWifiData(appId);
    }

    public static double getLastWeeksMobileData(int appId) {
        return AppDatabaseHelper.getInstance().getWeeklyMobileData(appId);
    }

    public static ArrayList<WifiNetworkInfo> getWifiNetworkInfo() {
        return AppDatabaseHelper.getInstance().getWifiInfos();
    }

    /**
     * Loads every stored signal entry and filters it in memory against an inclusive box; with
     * topLat 10 and bottomLat 0, latitude 10 is kept and 10.1 is not. When leftLong is greater
     * than rightLong, no longitude meets both bounds and the result is empty.
     */
    public static ArrayList<MobileNetworkInfo> getMobileSignalInfoEntries(float topLat, float leftLong, float bottomLat, float rightLong) {
        ArrayList<MobileNetworkInfo> infos = new ArrayList<>();
        ArrayList<MobileNetworkInfo> rawInfos = AppDatabaseHelper.getInstance().getMobileSignals();

        for (int i = 0; i < rawInfos.size(); i++)

        {
            MobileNetworkInfo info = rawInfos.get(i);

            if (info.latitude <= topLat && info.latitude >= bottomLat && info.longitude <= rightLong && info.longitude >= leftLong) {
                infos.add(info);
            }
        }

        return infos;
    }

    public static ArrayList<MobileNetworkInfo> getMobileInfoEntries() {
        return AppDatabaseHelper.getInstance().getMobileInfos();
    }

    /**
     * Returns the SdkModel field itself, not a copy, so any change the caller makes acts on the
     * model's list.
     */
    public static ArrayList<ApplicationDataVO> getAllBackgroundAppsList() {
        return SdkModel.getInstance().appDataBuffer;
    }

    /**
     * Like the method above, this hands out the model's own list object.
     */
    public static ArrayList<ApplicationDataVO> getBackgroundAppsList() {
        return SdkModel.getInstance().appDataList;
    }

    public static DeviceBatteryInfo getDeviceBatteryInfo() {
        return SdkModel.getInstance().batteryInfo;
    }

    public static void resetViewedNotifications() {
        AppDatabaseHelper.getInstance().resetNotifyFlags();
    }

    /**
     * Any exception, including one from getExistingInstance, is printed and leaves the result
     * false.
     */
    public static boolean isInitialSetupComplete() {
        boolean isComplete = false;
        try {
            isComplete = M2AppMonitorController.getExistingInstance().isInitialSetupComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isComplete;
    }

    /**
     * f and interval are forwarded as given; the Double may be whatever the helper returns,
     * including null.
     */
    public static Double getBatteryUsage(int f, Long interval) {
        return AppDatabaseHelper.getInstance().getBatteryUsage(f, interval);
    }

    public static Double getDataUsage(int f, Long interval) {
        return AppDatabaseHelper.getInstance().getDataUsage(f, interval);
    }

    public static long getEarliestRunDate() {
        return AppDatabaseHelper.getInstance().getOldestLogDate();
    }

}
