package com.pelmelix.m2appinsight.sdk.messages;

/**
 * Setters do no checks, so chaining them and assigning the public fields directly give the same
 * result.
 */
public final class SystemCpuLogMessage$Builder extends com.squareup.wire.Message.Builder<SystemCpuLogMessage> {

    public Long time_utc;
    public String time_zone;
    public Double cpu_usage;
    public Double cpu_temperature;
    public String raw_core_temperatures;

    public SystemCpuLogMessage$Builder() {
    }

    public SystemCpuLogMessage$Builder(SystemCpuLogMessage message) {
        super(message);
        // A null message leaves every field null.
        if(message != null) {
            this.time_utc = message.time_utc;
            this.time_zone = message.time_zone;
            this.cpu_usage = message.cpu_usage;
            this.cpu_temperature = message.cpu_temperature;
            this.raw_core_temperatures = message.raw_core_temperatures;
        }

    }

    @Override
    public SystemCpuLogMessage build() {
        // No field is required; anything left unset reaches the message as null.
        return new SystemCpuLogMessage(this);
    }

    public SystemCpuLogMessage$Builder cpu_temperature(Double cpu_temperature) {
        this.cpu_temperature = cpu_temperature;
        return this;
    }

    public SystemCpuLogMessage$Builder cpu_usage(Double cpu_usage) {
        this.cpu_usage = cpu_usage;
        return this;
    }

    public SystemCpuLogMessage$Builder raw_core_temperatures(String raw_core_temperatures) {
        this.raw_core_temperatures = raw_core_temperatures;
        return this;
    }

    public SystemCpuLogMessage$Builder time_utc(Long time_utc) {
        this.time_utc = time_utc;
        return this;
    }

    public SystemCpuLogMessage$Builder time_zone(String time_zone) {
        this.time_zone = time_zone;
        return this;
    }
}
