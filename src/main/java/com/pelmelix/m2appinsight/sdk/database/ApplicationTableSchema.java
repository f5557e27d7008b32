/*
 * Defines the SQL that creates the applications table, where each row holds one app's identity,
 * sizes, install and update dates, battery, cpu, memory and data values (most with a background
 * counterpart), crash counts, scores, and per-category settings and flags. The statement is one
 * string, built once when the class initializes, so its text is fixed for the life of the process.
 * It has no IF NOT EXISTS clause, so running it expects the table to be absent.
 */
package com.pelmelix.m2appinsight.sdk.database;

/**
 * Holds only a package-private static constant, so code in the same package can read it without
 * creating an instance.
 */
public class ApplicationTableSchema {

    /**
     * Calling System.currentTimeMillis() makes this a runtime value rather than a compile-time
     * constant. SQLite stores the last_time_used DEFAULT as a literal in the table schema, so
     * every later insert that omits that column gets the timestamp from table creation, not from
     * the insert. INTEGER PRIMARY KEY makes id alias the rowid, which is assigned automatically
     * when omitted. COLLATE NOCASE makes comparisons on name and package_name ignore ASCII case.
     * Omitted columns without DEFAULT become NULL; bool_* columns start at 1, can_notify_* and
     * *_flag columns at 0.
     */
    static final String CREATE_TABLE_SQL =
            "CREATE TABLE "
                    + "applications_tbl"
                    + "("
                    + "id"
                    + " INTEGER PRIMARY KEY"
                    + ",uid INTEGER"
                    + ", name TEXT COLLATE NOCASE"
                    + ", package_name TEXT COLLATE NOCASE"
                    + ", apk_size INTEGER"
                    + ", install_date INTEGER"
                    + ", last_update INTEGER"
                    + ", total_updates INTEGER"
                    + ",battery REAL"
                    + ", back_battery REAL"
                    + ", cpu REAL"
                    + ", back_cpu REAL"
                    + ", memory REAL"
                    + ", data REAL"
                    + ", last_crash_date INTEGER"
                    + ", crash_count INTEGER"
                    + ", total_crash_count INTEGER"
                    + ", battery_count INTEGER"
                    + ", cpu_count INTEGER"
                    + ", memory_count INTEGER"
                    + ", data_count INTEGER"
                    + ", exclude INTEGER"
                    + ", flag_status INTEGER"
                    + ", flag_message TEXT"
                    + ", permissions TEXT"

                    + ", total_score REAL"
                    + ", permission_weight INTEGER"
                    + ", notification_score INTEGER"

                    + ", analytics TEXT"
                    + ", ad_networks TEXT"
                    + ", total_time INTEGER"
                    + ", version_name TEXT"
                    + ", app_category INTEGER"
                    + ", back_memory REAL"
                    + ", back_data REAL"

                    + ", update_frequency REAL"
                    + ", code_size REAL"
                    + ", data_size REAL"
                    + ", cache_size REAL"
                    + ", other_size REAL"
                    // last_time_used defaults to the time this class was loaded
                    + ", last_time_used INTEGER" +
                    " DEFAULT " + System.currentTimeMillis()

                    + ", bool_battery INTEGER DEFAULT 1"
                    + ", bool_cpu INTEGER DEFAULT 1"
                    + ", bool_data INTEGER DEFAULT 1"
                    + ", bool_memory INTEGER DEFAULT 1"
                    + ", bool_storage INTEGER DEFAULT 1"
                    + ", bool_analytics INTEGER DEFAULT 1"
                    + ", bool_permissions INTEGER DEFAULT 1"
                    + ", bool_notification INTEGER DEFAULT 1"
                    + ", bool_crashes INTEGER DEFAULT 1"
                    + ", bool_update INTEGER DEFAULT 1"

                    + ", can_notify_battery INTEGER DEFAULT 0"
                    + ", can_notify_cpu INTEGER DEFAULT 0"
                    + ", can_notify_data INTEGER DEFAULT 0"
                    + ", can_notify_memory INTEGER DEFAULT 0"
                    + ", can_notify_storage INTEGER DEFAULT 0"
                    + ", can_notify_analytics INTEGER DEFAULT 0"
                    + ", can_notify_permissions INTEGER DEFAULT 0"
                    + ", can_notify_notification INTEGER DEFAULT 0"
                    + ", can_notify_crashes INTEGER DEFAULT 0"
                    + ", can_notify_update INTEGER DEFAULT 0"

                    + ", battery_flag INTEGER DEFAULT 0"
                    + ", memory_flag INTEGER DEFAULT 0"
                    + ", data_flag INTEGER DEFAULT 0"
                    + ", cpu_flag INTEGER DEFAULT 0"
                    + ", storage_flag INTEGER DEFAULT 0"
                    + ", permissions_flag INTEGER DEFAULT 0"
                    + ", crashes_flag INTEGER DEFAULT 0"
                    + ", notifications_flag INTEGER DEFAULT 0"
                    + ", analytics_flag INTEGER DEFAULT 0"
                    + ", update_flag INTEGER DEFAULT 0"

                    + ", resource_score REAL DEFAULT 0"
                    + ", back_resource_score REAL DEFAULT 0"

                    + ", app_type INTEGER DEFAULT 0"
                    + ", package_name_list TEXT"
                    + ", app_label_list TEXT"
                    + ", application_version_id INTEGER DEFAULT -1"

                    + ", m2_category INTEGER default 0"

                    + ", front_runtime INTEGER"

                    + ", installed INTEGER DEFAULT 0"
                    + ")";

}
