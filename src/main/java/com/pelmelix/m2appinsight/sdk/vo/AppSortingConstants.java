package com.pelmelix.m2appinsight.sdk.vo;

/**
 * Report orderings of the application list, each with the applications_tbl column or expression
 * it sorts by.
 */
public enum AppSortingConstants {
    ANALYTICS("(LENGTH(analytics) - LENGTH(REPLACE(analytics, ' ', '')))"),
    CRASHES("crash_count"),
    PERMISSIONS("permission_weight"),
    STORAGE_SPACE("apk_size"),
    UPDATE_FREQUENCY("update_frequency");

    private final String databaseSortingString;

    AppSortingConstants(String databaseSortingString) {
        this.databaseSortingString = databaseSortingString;
    }

    public String getDatabaseSortingString() {
        return databaseSortingString;
    }
}
