/*
 * Holds one CPU usage and temperature sample, and toMessage copies every field except rowId into a
 * SystemCpuLogMessage. rowId starts at -1.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import com.pelmelix.m2appinsight.sdk.messages.SystemCpuLogMessage;

public class SystemCpuSample {
    public Long timeUtc;
    public String timeZone;
    public Double cpuUsage;
    public Double cpuTemperature;
    public String rawCoreTemperatures;

    public Long rowId = -1L;

    public SystemCpuLogMessage toMessage() {
        SystemCpuLogMessage.Builder builder = new SystemCpuLogMessage.Builder();
        builder.time_utc(timeUtc).time_zone(timeZone).cpu_usage(cpuUsage).cpu_temperature(cpuTemperature)
                .raw_core_temperatures(rawCoreTemperatures);
        return builder.build();
    }
}
