/*
 * Wraps FlurryAgent to start and end analytics sessions and to log events with zero to three
 * string parameters or with parallel key and value arrays. Each call does nothing while enabled is
 * false. apiKey is static, so it is shared by all instances and has to be assigned before
 * startSession.
 */
package com.pelmelix.utility;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryTracker {

    public static String apiKey;
    private boolean enabled = true;

    public void startSession(Context context) {
        if (enabled) {
            // disable Flurry logging
            FlurryAgent.setLogEnabled(false);
            // disable location reporting
            FlurryAgent.setReportLocation(false);

            FlurryAgent.onStartSession(context, apiKey);
        }
    }

    public void logEvent(String event) {

        if (enabled) FlurryAgent.logEvent(event);

    }

    public void logEventWithParam(String event, String key, String value) {

        if (enabled) {

            Map<String, String> map = new HashMap<String, String>();
            map.put(key, value);

            FlurryAgent.logEvent(event, map);
        }
    }

    public void logEventWithTwoParams(String event, String key1, String value1, String key2, String value2) {

        if (enabled) {
            Map<String, String> map = new HashMap<String, String>();
            // If key1 equals key2, value2 replaces value1 in the map, so only one parameter is
            // sent.
            map.put(key1, value1);
            map.put(key2, value2);
            FlurryAgent.logEvent(event, map);
        }
    }

    public void logEventWithThreeParams(String event, String key1, String value1, String key2, String value2, String key3, String value3) {

        if (enabled) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(key1, value1);
            map.put(key2, value2);
            map.put(key3, value3);
            FlurryAgent.logEvent(event, map);
        }
    }

    public void logEventWithArrays(String event, String[] keys, String[] values) {

        if (enabled) {

            // Arrays of different lengths drop the event without logging anything. With equal
            // lengths, a repeated key keeps its last value: keys {a, a} with values {1, 2} send
            // a=2.
            if (keys.length == values.length) {

                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], values[i]);
                }

                FlurryAgent.logEvent(event, map);
            }
        }
    }

    public void endSession(Context context) {
        if (enabled) FlurryAgent.onEndSession(context);
    }
}
