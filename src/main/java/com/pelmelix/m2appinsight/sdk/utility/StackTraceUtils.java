package com.pelmelix.m2appinsight.sdk.utility;

public class StackTraceUtils {

    /**
     * Returns a string of the backtrace of a throwable.
     *
     * @param ex A throwable
     * @return A string representation of the backtrace
     */
    public static String getThrowableTrace(Throwable ex) {
        StackTraceElement[] traceElements = ex.getStackTrace();
        StringBuilder traceBuilder = new StringBuilder();
        traceBuilder.append(ex.toString()+"\n");
        for (int x = 0; x < traceElements.length; x++) {
            traceBuilder.append(" at "+traceElements[x].toString()+"\n");
        }

        // cause
        Throwable cause = ex.getCause();
        // Only the direct cause is added, and its frames are listed in full. Deeper causes and
        // suppressed exceptions are left out.
        if (cause != null) {
            traceBuilder.append(cause.toString()+"\n");
            StackTraceElement[] causeTraceElements = cause.getStackTrace();
            for (int x = 0; x < causeTraceElements.length; x++) {
                traceBuilder.append(" at " + causeTraceElements[x].toString() + "\n");
            }
        }
        return traceBuilder.toString();
    }

    /**
     * Generates a string representation of an array of stack trace elements.
     *
     * @param traceElements An array of trace elements
     * @return A string representation of the trace
     */
    public static String formatStackTrace(StackTraceElement[] traceElements) {
        StringBuilder traceBuilder = new StringBuilder();
        for (int x = 0; x < traceElements.length; x++) {
            // Each frame becomes " at " plus the frame and a newline; an empty array gives "".
            traceBuilder.append(" at "+traceElements[x].toString()+"\n");
        }
        return traceBuilder.toString();
    }

}
