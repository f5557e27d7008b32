/*
 * Pairs the root Java package of each tracked analytics library with the display name the scanner
 * reports for it.
 */
package com.pelmelix.m2appinsight.sdk.analytics;

public class AnalyticsProviders {

    /**
     * The scanner compares a class's own package with these values for exact equality, so classes
     * that sit only in subpackages of them are not detected.
     */
    public static String FLURRY_PACKAGE = "com.flurry.android";

    public static String GOOGLE_ANALYTICS_PACKAGE = "com.google.android.apps.analytics";

    public static String FLURRY_NAME = "Flurry";
    public static String GOOGLE_ANALYTICS_NAME = "Google_Analytics";

    public static String MIXPANEL_PACKAGE = "com.mixpanel.android";
    public static String MIXPANEL_NAME = "Mixpanel";

    public static String WEBTRENDS_PACKAGE = "com.webtrends.mobile";
    public static String WEBTRENDS_NAME = "Webtrends";

    public static String CLARITICS_PACKAGE = "com.claritics.android";
    public static String CLARITICS_NAME = "Claritics";

    public static String KONTAGENT_PACKAGE = "com.kontagent";
    public static String KONTAGENT_NAME = "Kontagent";

    public static String LOCALYTICS_PACKAGE = "com.localytics.android";
    public static String LOCALYTICS_NAME = "Localytics";

    public static String KISSMETRICS_PACKAGE = "com.eightysteve.KISSmetrics";
    public static String KISSMETRICS_NAME = "KISSmetrics";
}
