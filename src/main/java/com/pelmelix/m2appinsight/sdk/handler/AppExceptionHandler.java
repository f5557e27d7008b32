/*
 * Intercepts uncaught exceptions and checks whether the stack trace names an SDK package. If it
 * does, the trace is submitted through an ErrorReportTask on a new thread. Other crashes go
 * straight to the handler that was the default when this object was built.
 */
package com.pelmelix.m2appinsight.sdk.handler;

import android.os.Looper;

import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.StackTraceUtils;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public AppExceptionHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        String stackTrace = StackTraceUtils.getThrowableTrace(ex);
        // Crashes traced to SDK packages are reported on a new thread and reach the default
        // handler only when thrown on the main thread.
        if (stackTrace.contains("com.pelmelix.m2appmonitor.sdk.batterytracker")
                || stackTrace.contains("com.pelmelix.m2appinsight")) {

            AppLogger.debug("M2ExceptionHandler", "Send Error Report", stackTrace);
            Thread t = new Thread(new ErrorReportTask(stackTrace));
            t.start();
            if (thread == Looper.getMainLooper().getThread()) {
                try {
                    // Blocks the crashing main thread until the report task finishes, so the
                    // report is attempted before the default handler processes the crash; an
                    // interrupt ends the wait early.
                    t.join();
                } catch (InterruptedException ignored) {
                }
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
