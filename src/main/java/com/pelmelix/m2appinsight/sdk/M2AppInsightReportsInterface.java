/*
 * Runs report queries as static calls to the AppDatabaseHelper singleton, and most queries come in
 * pairs. One form takes an int code that a private switch table turns into a column or SQL
 * expression, and returns null without a database call when the code is unmapped. The other form
 * takes that string directly and forwards it unchecked. Four separate tables cover different code
 * sets, and one of them starts at 5 instead of 0. getTopFiveResourceScoringApps and
 * getWifiVsMobileData take no code and just delegate.
 */
package com.pelmelix.m2appinsight.sdk;

import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

import java.util.ArrayList;
import java.util.List;

public class M2AppInsightReportsInterface {

    /**
     * Codes 0 to 4 go through the report metric table, e.g. 1 maps to "crash_count" before
     * getApplicationsSortedBy is called.
     */
    public static List<ReportApplicationListItemVO> getTopAppsForReport(int metricInstance) {
        String sortString = getDatabaseReportMetricString(metricInstance);
        if (sortString != null) {
            return AppDatabaseHelper.getInstance().getApplicationsSortedBy(sortString);
        }
        return null;
    }

    /**
     * The string is passed as-is to getApplicationsSortedBy, so it must already be a valid column
     * or expression.
     */
    public static List<ReportApplicationListItemVO> getTopAppsForReport(String metricInstance) {
        return AppDatabaseHelper.getInstance().getApplicationsSortedBy(metricInstance);
    }

    /**
     * Uses the resource table, whose codes are 5 to 11, so 0 to 4 return null here; 7, for
     * example, maps to "all_battery". Both core-inclusion flags are forwarded unchanged.
     */
    public static ArrayList<ReportApplicationListItemVO> getTopResourceConsumers(int metricType, long startTimestamp, long endTimestamp, boolean includeFG_Core, boolean includeBG_Core) {
        String sortString = getDatabaseReportResourceMetricString(metricType);
        if (sortString != null) {
            return AppDatabaseHelper.getInstance().getTopResourceConsumers(sortString, startTimestamp, endTimestamp, includeFG_Core, includeBG_Core);
        }
        return null;
    }

    public static ArrayList<ReportApplicationListItemVO> getTopResourceConsumers(String metricInstance, long startDate, long endDate, boolean includeFG, boolean includeBG) {
        return AppDatabaseHelper.getInstance().getTopResourceConsumers(metricInstance, startDate, endDate, includeFG, includeBG);
    }

    /**
     * Shares the resource table with getTopResourceConsumers, so it accepts the same codes, 5 to
     * 11.
     */
    public static ArrayList<ReportApplicationListItemVO> getTopFiveResourceConsumers(int metricType, long startDate, long endDate) {
        String sortString = getDatabaseReportResourceMetricString(metricType);
        if (sortString != null) {
            return AppDatabaseHelper.getInstance().getTopFiveResourceConsumers(sortString, startDate, endDate);
        }
        return null;
    }

    public static ArrayList<ReportApplicationListItemVO> getTopFiveResourceConsumers(String metricType, long startDate, long endDate) {
        return AppDatabaseHelper.getInstance().getTopFiveResourceConsumers(metricType, startDate, endDate);
    }

    public static ArrayList<ApplicationScoreVO> getTopFiveResourceScoringApps() {
        return AppDatabaseHelper.getInstance().getTopApplications();
    }

    /**
     * Uses the top data metric table, codes 0 to 12; 5, for example, maps to "total_data".
     */
    public static ArrayList<ReportApplicationListItemVO> getTopFiveConsumersOfMetric(int metricType, long startDate, long endDate) {
        String sortString = getDatabaseTopDataMetricString(metricType);
        if (sortString != null) {
            return AppDatabaseHelper.getInstance().getTopFiveConsumersOfMetric(sortString, startDate, endDate);
        }
        return null;
    }

    public static ArrayList<ReportApplicationListItemVO> getTopFiveConsumersOfMetric(String metricType, long startDate, long endDate) {
        return AppDatabaseHelper.getInstance().getTopFiveConsumersOfMetric(metricType, startDate, endDate);
    }

    /**
     * Same table as getTopFiveConsumersOfMetric; the fgbg flag is passed through to the helper.
     */
    public static ArrayList<ReportApplicationListItemVO> getTopConsumersOfMetric(int metricType, long startDate, long endDate, boolean fgbg) {
        String sortString = getDatabaseTopDataMetricString(metricType);
        if (sortString != null) {
            return AppDatabaseHelper.getInstance().getTopConsumersOfMetric(sortString, startDate, endDate, fgbg);
        }
        return null;
    }

    public static ArrayList<ReportApplicationListItemVO> getTopConsumersOfMetric(String metricType, long startDate, long endDate, boolean fgbg) {
        return AppDatabaseHelper.getInstance().getTopConsumersOfMetric(metricType, startDate, endDate, fgbg);
    }

    /**
     * Only codes 0 to 2 are mapped, to total, mobile or wifi data columns.
     */
    public static ArrayList<ReportApplicationListItemVO> getTopDataConsumers(int dataMetric, long startDate) {
        String dataString = getDatabaseTopDataConsumerString(dataMetric);
        if (dataString != null) {
            return AppDatabaseHelper.getInstance().getTopDataConsumers(dataString, startDate);
        }
        return null;
    }

    public static ArrayList<ReportApplicationListItemVO> getTopDataConsumers(String dataString, long startDate) {
        return AppDatabaseHelper.getInstance().getTopDataConsumers(dataString, startDate);
    }

    public static Double[] getWifiVsMobileData(Long startDate, Long endDate) {
        return AppDatabaseHelper.getInstance().getWifiMobileUsage(startDate, endDate);
    }

    /**
     * Code 0 counts the spaces in analytics the same way as sort code 1 in M2AppInsightInterface.
     */
    private static String getDatabaseReportMetricString(int metric) {
        String field = null;
        switch (metric) {
            case 0:
                field = "(LENGTH(analytics) - LENGTH(REPLACE(analytics, ' ', '')))";
                break;
            case 1:
                field = "crash_count";
                break;
            case 2:
                field = "permission_weight";
                break;
            case 3:
                field = "apk_size";
                break;
            case 4:
                field = "update_frequency";
                break;
        }

        return field;
    }

    /**
     * Codes start at 5, so a caller sending 0-based codes gets null.
     */
    private static String getDatabaseReportResourceMetricString(int dataLocation) {
        String field = null;
        switch (dataLocation) {
            case 5:
                field = "battery";
                break;
            case 6:
                field = "back_battery";
                break;
            case 7:
                field = "all_battery";
                break;
            case 8:
                field = "cpu";
                break;
            case 9:
                field = "back_cpu";
                break;
            case 10:
                field = "all_cpu";
                break;
            case 11:
                field = "memory";
                break;
        }

        return field;
    }

    /**
     * Code 2 refers to back_battery through the qualifier l, so it relies on the helper's query
     * defining that name; the other entries are bare column names.
     */
    private static String getDatabaseTopDataMetricString(int metric) {
        String field = null;
        switch (metric) {
            case 0:
                field = "battery";
                break;
            case 1:
                field = "back_battery";
                break;
            case 2:
                field = "battery + l.back_battery";
                break;
            case 3:
                field = "data";
                break;
            case 4:
                field = "back_data";
                break;
            case 5:
                field = "total_data";
                break;
            case 6:
                field = "front_run_time";
                break;
            case 7:
                field = "back_run_time";
                break;
            case 8:
                field = "run_time";
                break;
            case 9:
                field = "memory";
                break;
            case 10:
                field = "cpu";
                break;
            case 11:
                field = "back_cpu";
                break;
            case 12:
                field = "all_cpu";
                break;
        }

        return field;
    }

    /**
     * Code 0 is the combined total, and codes 1 and 2 name the mobile and wifi columns.
     */
    private static String getDatabaseTopDataConsumerString(int dataLocation) {
        String field = null;
        switch (dataLocation) {
            case 0:
                field = "total_data";
                break;
            case 1:
                field = "mobile";
                break;
            case 2:
                field = "wifi";
                break;
        }

        return field;
    }
}
