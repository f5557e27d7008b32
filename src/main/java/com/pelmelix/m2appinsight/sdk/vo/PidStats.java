package com.pelmelix.m2appinsight.sdk.vo;

/**
 * One sample of one process: memory from the activity manager, CPU and threads from top.
 */
public class PidStats {

    public int pid;
    public int uid;
    public String name;
    public int threads;
    public int memoryPss;
    public int foregroundCpu;
    public int backgroundCpu;
}
