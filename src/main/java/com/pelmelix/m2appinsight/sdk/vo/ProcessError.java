package com.pelmelix.m2appinsight.sdk.vo;

/**
 * A crash or "not responding" state the activity manager reported for a process.
 */
public class ProcessError {

    public String processName;
    public int pid;
    public int uid;
    public String shortMessage;
    public String longMessage;
    public String stackTrace;

    public ProcessError(String processName) {
        this.processName = processName;
    }
}
