// Stand-in for the hosted backend's SDK entry point (Parse; no backend is reachable here): it records the keys and runs callbacks on the main thread.
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Parse {
    static String applicationId;
    static String clientKey;

    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.applicationId = applicationId;
        Parse.clientKey = clientKey;
    }

    // The backend answers its callbacks on the main thread.
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
