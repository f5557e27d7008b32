// Stand-in for Flurry's analytics agent (the served versions lack onStartSession(Context,String)): it only logs, it sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setReportLocation(boolean reportLocation) {
    }

    public static void onStartSession(Context context, String apiKey) {
        if (logEnabled) Log.d(TAG, "start session " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        if (logEnabled) Log.d(TAG, "end session " + context.getClass().getSimpleName());
    }

    public static void logEvent(String event) {
        if (logEnabled) Log.d(TAG, event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        if (logEnabled) Log.d(TAG, event + " " + params);
    }
}
