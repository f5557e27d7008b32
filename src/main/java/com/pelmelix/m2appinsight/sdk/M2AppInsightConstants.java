/*
 * Holds the shared codes for the monitoring SDK: one string action and two string keys, then
 * separate groups of int codes for metrics, chart series, update kinds, sort orders, report
 * metrics, data-consumer types, top-data metrics and two category schemes, plus long timeframes in
 * milliseconds. Each group restarts its numbering, so an int only means something together with
 * the group it came from. Every field is a compile-time constant, so Java copies its value into
 * the classes that use it, and changing a value needs those classes to be recompiled.
 */
package com.pelmelix.m2appinsight.sdk;

/**
 * This class is a place for storing all the M2AppMonitor constants.
 */

public class M2AppInsightConstants {
    public static final String UPDATES_RECIEVE = "com.pelmelix.broadcast.m2appmonitor.sdk.update";
    public static final String UPDATE_FLAG = "update_flag";
    public static final String CHANGING_APP_UID = "uid";
    /**
     * Metric codes run from 0 to 9 with no gaps, so METRIC_UPDATE (9) is the highest and an array
     * of ten slots covers every metric.
     */
    public final static int METRIC_BATTERY = 0;
    public final static int METRIC_CPU = 1;
    public final static int METRIC_DATA_USAGE = 2;
    public final static int METRIC_MEMORY = 3;
    public final static int METRIC_STORAGE = 4;
    public final static int METRIC_ANALYTICS = 5;
    public final static int METRIC_PERMISSIONS = 6;
    public final static int METRIC_NOTIFICATION = 7;
    public final static int METRIC_CRASHES = 8;
    public final static int METRIC_UPDATE = 9;

    /**
     * Chart codes reuse the same small numbers as the metric codes (CHART_DATA_CPU is 3 while
     * METRIC_CPU is 1), so a value from one group cannot stand in for the other.
     */
    public final static int CHART_DATA_FRONT_BATTERY = 0;
    public final static int CHART_DATA_BACKGROUND_BATTERY = 1;
    public final static int CHART_DATA_ALL_BATTERY = 2;
    public final static int CHART_DATA_CPU = 3;
    public final static int CHART_DATA_DATA_USAGE = 4;
    public final static int CHART_DATA_MEMORY = 5;

    public final static int ON_GOING_NOTIFICATION_ID = 1;
    // Update Constants
    public final static int UPDATE_INVALID = 0;
    /**
     * Real update kinds start at 1 because 0 is UPDATE_INVALID; an int field that was never set
     * defaults to 0 in Java, so it reads as invalid rather than as UPDATE_UI.
     */
    public final static int UPDATE_UI = 1;
    public final static int UPDATE_NOTIFICATIONS = 2;
    public final static int UPDATE_SUMMARY = 3;
    public final static int UPDATE_REMOVE_APP_FROM_LIST = 4;
    public final static int UPDATE_INSERT_APP_IN_LIST = 5;
    public final static int UPDATE_UPDATE_APP_IN_LIST = 6;
    public final static int UPDATE_BACKGROUND_APPS_LIST = 7;
    public final static int UPDATE_FINISHED_TRANSMIT_SERVICE = 8;
    public static final int UPDATE_DATABASE_APP_REMOVED = 9;
    public static final int UPDATE_MONITORING_STATUS = 10;
    public static final int UPDATE_REPORT_LISTS = 11;
    public static final int UPDATE_FINISHED_APP_CATEGORIES = 12;
    public static final int UPDATE_FINISH_SPLASH_SCREEN = 13;
    /**
     * Numbering jumps from 13 to 15 here and no update code is 14, so code should not treat these
     * values as one contiguous range.
     */
    public final static int UPDATE_BATTERY_PERCENT_CHANGE = 15;
    public final static int UPDATE_DATA_COLLECTED = 16;
    public final static int UPDATE_BATTERY_ALERT = 17;
    public final static int UPDATE_APPS_CATEGORIZED = 18;


    /**
     * Names 0 to 13 happen to run alphabetically, but ALL_APPS (14) and INSTALL_DATE (15) come
     * after them; a new sort order should take the next free number rather than be slotted in by
     * name, since that would shift existing values.
     */
    public static final int SORT_BY_ALPHABETICAL = 0;
    public static final int SORT_BY_ANALYTICS = 1;
    public static final int SORT_BY_BACKGROUND_APPS_NOT_USED = 2;
    public static final int SORT_BY_BATTERY = 3;
    public static final int SORT_BY_CPU = 4;
    public static final int SORT_BY_CRASHES = 5;
    public static final int SORT_BY_DATA_USAGE = 6;
    public static final int SORT_BY_LAST_USED = 7;
    public static final int SORT_BY_MEMORY = 8;
    public static final int SORT_BY_NOTIFICATIONS_OFF = 9;
    public static final int SORT_BY_NOTIFICATION_ACCESS = 10;
    public static final int SORT_BY_PERMISSIONS = 11;
    public static final int SORT_BY_STORAGE_SPACE = 12;
    public static final int SORT_BY_UPDATE_FREQUENCY = 13;
    public static final int SORT_BY_ALL_APPS = 14;
    public static final int SORT_BY_INSTALL_DATE = 15;

    /**
     * Codes 0 to 4 are single report metrics; from 5 on they come in foreground, background, total
     * triples for battery (5 to 7) and CPU (8 to 10), so BG_CPU is 8 + 1 = 9, and memory (11) is
     * last.
     */
    public static final int REPORT_METRIC_ANALYTICS = 0;
    public static final int REPORT_METRIC_CRASHES = 1;
    public static final int REPORT_METRIC_PERMISSIONS = 2;
    public static final int REPORT_METRIC_STORAGE_SPACE = 3;
    public static final int REPORT_METRIC_UPDATE_FREQUENCY = 4;
    public static final int REPORT_RESOURCE_METRIC_FG_BATTERY = 5;
    public static final int REPORT_RESOURCE_METRIC_BG_BATTERY = 6;
    public static final int REPORT_RESOURCE_METRIC_TOTAL_BATTERY = 7;
    public static final int REPORT_RESOURCE_METRIC_FG_CPU = 8;
    public static final int REPORT_RESOURCE_METRIC_BG_CPU = 9;
    public static final int REPORT_RESOURCE_METRIC_TOTAL_CPU = 10;
    public static final int REPORT_RESOURCE_METRIC_MEMORY = 11;



    // Timeframes (Measured in milliseconds)
    public final static long TIMEFRAME_ALL_TIME = 0;
    /**
     * Each timeframe builds on the one before: 60 × 60 × 1000 = 3,600,000 for an hour, × 24 =
     * 86,400,000 for a day, × 7 = 604,800,000 for a week. TIMEFRAME_ALL_TIME is 0, a marker rather
     * than a duration.
     */
    public final static long TIMEFRAME_ONE_HOUR_MS = 3600000;
    public final static long TIMEFRAME_ONE_DAY_MS = 86400000;
    public final static long TIMEFRAME_ONE_WEEK_MS = 604800000;
    /**
     * A month is taken as 30 days: 30 × 86,400,000 = 2,592,000,000, which is above the int limit
     * of 2,147,483,647, so the literal needs the L suffix to compile.
     */
    public final static long TIMEFRAME_ONE_MONTH_MS = 2592000000L;

    //Top Data consumer categories
    public static final int TOP_DATA_CONSUMER_TOTAL_DATA = 0;
    public static final int TOP_DATA_CONSUMER_MOBILE = 1;
    public static final int TOP_DATA_CONSUMER_WIFI = 2;

    // Top Data Metrics
    public static final int TOP_DATA_METRIC_FOREGROUND_BATTERY = 0;
    /**
     * Battery (0 to 2), data usage (3 to 5) and run time (6 to 8) each take a foreground,
     * background, all triple; memory (9) sits before the CPU triple (10 to 12).
     */
    public static final int TOP_DATA_METRIC_BACKGROUND_BATTERY = 1;
    public static final int TOP_DATA_METRIC_ALL_BATTERY = 2;
    public static final int TOP_DATA_METRIC_FOREGROUND_DATA_USAGE = 3;
    public static final int TOP_DATA_METRIC_BACKGROUND_DATA_USAGE = 4;
    public static final int TOP_DATA_METRIC_ALL_DATA_USAGE = 5;
    public static final int TOP_DATA_METRIC_FOREGROUND_RUN_TIME = 6;
    public static final int TOP_DATA_METRIC_BACKGROUND_RUN_TIME = 7;
    public static final int TOP_DATA_METRIC_ALL_RUN_TIME = 8;
    public static final int TOP_DATA_METRIC_MEMORY = 9;
    public static final int TOP_DATA_METRIC_FOREGROUND_CPU = 10;
    public static final int TOP_DATA_METRIC_BACKGROUND_CPU = 11;
    public static final int TOP_DATA_METRIC_ALL_CPU = 12;

    /**
     * Zero here means not categorized, while in the Google Play scheme below zero is COMICS, so
     * the two category schemes cannot share one field without also recording which scheme a value
     * belongs to.
     */
    public final static int M2_CATEGORY_NOT_CATEGORIZED = 0;
    public final static int M2_CATEGORY_COMMUNICATION = 1;
    public final static int M2_CATEGORY_EDUCATION = 2;
    public final static int M2_CATEGORY_ENTERTAINMENT = 3;
    public final static int M2_CATEGORY_GAMES = 4;
    public final static int M2_CATEGORY_LIFESTYLE = 5;
    public final static int M2_CATEGORY_REFERENCE = 6;
    public final static int M2_CATEGORY_SOCIAL = 7;
    public final static int M2_CATEGORY_UTILITY = 8;
    public final static int M2_CATEGORY_OTHER = 9;
    public final static int M2_CATEGORY_ANDROID_SYSTEM = 10;
    public final static int M2_CATEGORY_MANUFACTURER = 11;


    /**
     * Google Play codes run from 0 to 26 with no gaps, and the game subcategories take the last
     * five values, 22 to 26.
     */
    public final static int GOOGLEPLAY_CATEGORY_COMICS = 0;
    public final static int GOOGLEPLAY_CATEGORY_COMMUNICATION = 1;
    public final static int GOOGLEPLAY_CATEGORY_FINANCE = 2;
    public final static int GOOGLEPLAY_CATEGORY_HEALTH_FITNESS = 3;
    public final static int GOOGLEPLAY_CATEGORY_MEDICAL = 4;
    public final static int GOOGLEPLAY_CATEGORY_LIFESTYLE = 5;
    public final static int GOOGLEPLAY_CATEGORY_MEDIA_VIDEO = 6;
    public final static int GOOGLEPLAY_CATEGORY_MUSIC_AUDIO= 7;
    public final static int GOOGLEPLAY_CATEGORY_PHOTOGRAPHY= 8;
    public final static int GOOGLEPLAY_CATEGORY_NEWS_MAGAZINE= 9;
    public final static int GOOGLEPLAY_CATEGORY_WEATHER= 10;
    public final static int GOOGLEPLAY_CATEGORY_PRODUCTIVITY= 11;
    public final static int GOOGLEPLAY_CATEGORY_BUSINESS= 12;
    public final static int GOOGLEPLAY_CATEGORY_BOOKS_REFERENCES = 13;
    public final static int GOOGLEPLAY_CATEGORY_EDUCATION = 14;
    public final static int GOOGLEPLAY_CATEGORY_SHOPPING = 15;
    public final static int GOOGLEPLAY_CATEGORY_SOCIAL = 16;
    public final static int GOOGLEPLAY_CATEGORY_SPORTS = 17;
    public final static int GOOGLEPLAY_CATEGORY_PERSONALIZATION = 18;
    public final static int GOOGLEPLAY_CATEGORY_TOOLS = 19;
    public final static int GOOGLEPLAY_CATEGORY_TRAVEL_LOCAL = 20;
    public final static int GOOGLEPLAY_CATEGORY_LIBRARIES_DEMO = 21;
    public final static int GOOGLEPLAY_CATEGORY_GAME_ARCADE_ACTION = 22;
    public final static int GOOGLEPLAY_CATEGORY_GAME_BRAIN_PUZZLES = 23;
    public final static int GOOGLEPLAY_CATEGORY_GAME_CARDS_CASINO = 24;
    public final static int GOOGLEPLAY_CATEGORY_GAME_CASUAL = 25;
    public final static int GOOGLEPLAY_CATEGORY_GAME_SPORTS = 26;


}
