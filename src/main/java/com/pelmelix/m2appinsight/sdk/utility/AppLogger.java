/*
 * Writes SDK log messages to logcat, broadcasts them as intents for other components, and reports
 * error-level messages. Every call ends in logToBroadcast, and the level wrappers take their
 * context from M2AppMonitorController.getContext(). logToBroadcast writes to logcat first, then
 * resolves and caches appName, then broadcasts, then may report. An error is reported on its own
 * thread through LogSender, unless the current call stack already runs inside
 * ErrorReportSubmitter. The only shared state is the static appName cache.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.service.datatransmit.ErrorReportSubmitter;

/**
 * Application Logger
 *
 * Simple wrapper class for android logging functions
 */
public class AppLogger {

	/**
	 * Application label, looked up on the first call that has a non-null context and kept for
	 * every later broadcast. If the lookup fails it holds the package name instead, and it is
	 * never reset.
	 */
	private static String appName;

    // levels are the indices of these names
    public static String[] LEVEL_NAMES = {
            "Verbose",
            "Info",
            "Debug",
            "Warn",
            "Error",
    };

    /** Default is info */
    public static void log(Context context, String tag, String log, String data) {
        // Level 1 is info.
        log(context, tag, log, data, 1);
    }

    public static void log(Context context, String tag, String log, String data, int level) {
        // Passes sendError as true, so a level-4 message that comes through here is reported as
        // well as logged.
        logToBroadcast(context, tag, log, data, level, true);
    }

    /**
     * Levels 0 to 4 map to verbose, info, debug, warn and error. Any other level is not written to
     * logcat and never reported, but it is still broadcast when IngestConfig.loggingEnabled is set.
     */
    public static void logToBroadcast(Context context, String tag, String log, String data, int level, boolean sendError) {
        // The logcat output is "log - data", so a null data is printed as "null".
        if (IngestConfig.loggingEnabled) {
            switch (level) {
                case 0:
                    Log.v(tag, log + " - " + data);
                    break;

                case 1:
                    Log.i(tag, log + " - " + data);
                    break;

                case 2:
                    Log.d(tag, log + " - " + data);
                    break;

                case 3:
                    Log.w(tag, log + " - " + data);
                    break;

                case 4:
                    Log.e(tag, log + " - " + data);
                    break;
            }
        }

        // This runs before the broadcast so that the first broadcast already carries appName. If
        // every call has a null context, appName stays null.
        if (appName == null && context != null) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                appName = (String) pm
                        .getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            } catch (final PackageManager.NameNotFoundException e) {
                appName = packageName;
            }
        }

        // When logging is off, only levels 0 and 4 are broadcast. For example, level 2 sends
        // nothing at all, level 4 is broadcast, and level 7 is broadcast only when logging is on.
        if ((IngestConfig.loggingEnabled || 0 == level || 4 == level)	// send verbose and error messages, if nothing else
            && context != null) {
            Intent intent = new Intent("com.pelmelix.m2appinsight.sdk.LogData");
            intent.putExtra("com.pelmelix.m2appinsight.sdk.tag", tag);
            intent.putExtra("com.pelmelix.m2appinsight.sdk.log", log);
            intent.putExtra("com.pelmelix.m2appinsight.sdk.data", data);
            intent.putExtra("com.pelmelix.m2appinsight.sdk.level", level);
            intent.putExtra("com.pelmelix.m2appinsight.sdk.app_name", appName);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.sendBroadcast(intent);
        }

        // Reporting does not check loggingEnabled. An error is reported even when nothing goes to
        // logcat.
        if (4 == level && sendError) {

            StackTraceElement[] elements = Thread.currentThread().getStackTrace();

            // Frames are matched by a substring of the fully qualified class name. Frames from its
            // nested classes also match, because their names start with it.
            String dateReportSubmitter = ErrorReportSubmitter.class.getName();

            boolean sendErrorRecord = true;

            // do not report errors raised while submitting an error report
            for(StackTraceElement e : elements) {
                if (e.toString().contains(dateReportSubmitter)) {
                    sendErrorRecord = false;
                    break;
                }
            }

            // send log by default
            if (sendErrorRecord) {
                final String errorReport = log + " - " + data;

                // Each reported error starts a new thread, and the caller does not wait for it to
                // finish.
                Thread thread = new Thread(new LogSender(errorReport));
                thread.start();
            }
        }
    }

    public static void verbose(String tag, String log) {
        // With empty data, the logged text becomes "log - ".
        verbose(tag, log, "");
    }

    public static void verbose(String tag, String log, String data) {
        // If the controller has no context, nothing is broadcast, but logcat output and reporting
        // still happen.
        log(M2AppMonitorController.getContext(), tag, log, data, 0);
    }

    /***
     * Logs an error with its cause and stack trace.
     */
    public static void error(String tag, String log, Throwable error, boolean send) {
        StackTraceElement[] errlist = error.getStackTrace();
        StringBuilder errorString = new StringBuilder(errlist.length);
        // Builds the text from the message, then the cause's toString, then one "at frame" line
        // per stack element. A null message is written as "null".
        errorString.append(error.getMessage() + "\n");
        Throwable cause = error.getCause();
        if(cause != null) {
            errorString.append(cause.toString() + "\n");
        }
        for(int i = 0; i < errlist.length; i++) {
            errorString.append("at " + errlist[i].toString() + "\n");
        }
        // Goes through the String overload, so the built trace becomes the data field at level 4.
        error(tag, log, errorString.toString(), send);
    }

    public static void error(String tag, String log, String data, boolean send) {
        // The caller decides whether this error is reported.
        logToBroadcast(M2AppMonitorController.getContext(), tag, log, data, 4, send);
    }

    /***
     * Logs an error with its cause and stack trace and reports it.
     */
    public static void error(String tag, String log, Throwable error) {
        // Reports by default.
        error(tag, log, error, true);
    }

    public static void info(String tag, String log) {
        info(tag, log, "");
    }

    public static void info(String tag, String log, String data) {
        log(M2AppMonitorController.getContext(), tag, log, data, 1);
    }

    public static void debug(String tag, String log) {
        debug(tag, log, "");
    }

    public static void debug(String tag, String log, String data) {
        log(M2AppMonitorController.getContext(), tag, log, data, 2);
    }

    public static void warn(String tag, String log) {
        warn(tag, log, "");
    }

    public static void warn(String tag, String log, String data) {
        log(M2AppMonitorController.getContext(), tag, log, data, 3);
    }

    public static void error(String tag, String log) {
        error(tag, log, "");
    }

    public static void error(String tag, String log, String data) {
        // Reports by default, like the Throwable overload.
        error(tag, log, data, true);
    }
}
