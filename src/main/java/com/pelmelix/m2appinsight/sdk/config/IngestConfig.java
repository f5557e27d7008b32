package com.pelmelix.m2appinsight.sdk.config;

/**
 * Configuration class for App Insight data ingestion.
 */
public class IngestConfig {
    
    /**
     * Default: false
     */
    public static boolean loggingEnabled = false;

    /**
     * The URL to send data to. If null, the default URL is used.
     */
    private static String ingestUrl = null;
    
    /**
     * Get the configured ingest URL, or the default if not set.
     */
    public static String getIngestUrl() {
        // A null field, whether never set or cleared through setIngestUrl(null), falls back to the
        // default URL.
        if (ingestUrl != null) {
            return ingestUrl;
        }
        return "https://ingest.telemetry.example/";
    }
    
    /**
     * Set a custom ingest URL.
     * @param url The custom ingest URL
     */
    public static void setIngestUrl(String url) {
        ingestUrl = url;
    }
}
