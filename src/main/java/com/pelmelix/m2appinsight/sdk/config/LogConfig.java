package com.pelmelix.m2appinsight.sdk.config;

/**
 * Switches the SDK's informational logging.
 */
public class LogConfig {

    public static boolean ENABLE_LOGGING = false;
}
