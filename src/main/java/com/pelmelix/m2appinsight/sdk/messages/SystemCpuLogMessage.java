/*
 * Defines a Wire protobuf message for a single CPU sample: a timestamp, a time-zone string, usage
 * and temperature doubles, and a raw temperatures string. Instances come from the nested Builder,
 * whose build() hands itself to the package-private constructor. That constructor copies the five
 * builder fields through the public constructor and then calls setBuilder. equals and hashCode
 * walk the five fields in declaration order.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SystemCpuLogMessage extends Message {

    /**
     * Neither constructor applies these defaults; an unset field remains null.
     */
    public static final Long DEFAULT_TIME_UTC = Long.valueOf(0L);
    public static final String DEFAULT_TIME_ZONE = "";
    public static final Double DEFAULT_CPU_USAGE = Double.valueOf(0.0D);
    public static final Double DEFAULT_CPU_TEMPERATURE = Double.valueOf(0.0D);
    public static final String DEFAULT_RAW_CORE_TEMPERATURES = "";
    /**
     * Tags 1 to 4 and 21 decide how each field is encoded, so changing any of them breaks reading
     * of earlier encoded samples.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long time_utc;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String time_zone;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double cpu_usage;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double cpu_temperature;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String raw_core_temperatures;

    SystemCpuLogMessage(Builder builder) {
        // The order of arguments must match the public constructor's parameter order; both double
        // fields share a type and would swap without error.
        this(builder.time_utc, builder.time_zone, builder.cpu_usage, builder.cpu_temperature, builder.raw_core_temperatures);
        this.setBuilder(builder);
    }

    public SystemCpuLogMessage(Long time_utc, String time_zone, Double cpu_usage, Double cpu_temperature, String raw_core_temperatures) {
        this.time_utc = time_utc;
        this.time_zone = time_zone;
        this.cpu_usage = cpu_usage;
        this.cpu_temperature = cpu_temperature;
        this.raw_core_temperatures = raw_core_temperatures;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof SystemCpuLogMessage)) {
            return false;
        } else {
            SystemCpuLogMessage message = (SystemCpuLogMessage)other;
            // Double.equals compares bit patterns, so when the helper calls it, 0.0 and -0.0
            // differ while NaN equals NaN.
            return this.equals(this.time_utc, message.time_utc) && this.equals(this.time_zone, message.time_zone) && this.equals(this.cpu_usage, message.cpu_usage) && this.equals(this.cpu_temperature, message.cpu_temperature) && this.equals(this.raw_core_temperatures, message.raw_core_temperatures);
        }
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field; 0 means not computed yet.
        int result = this.hashCode;
        // If every field is null, each step adds 0 and the result is 0, so the cache never takes
        // and the hash is recomputed on each call.
        if(result == 0) {
            int rawHash = 0;
            int partial;
            int fieldHash;
            if(this.time_utc != null) {
                // The fields combine as h1*37^4 + h2*37^3 + h3*37^2 + h4*37 + h5; for example,
                // time_utc = 1 with all other fields null gives 37^4 = 1874161.
                fieldHash = this.time_utc.hashCode();
            } else {
                fieldHash = 0;
            }

            result = fieldHash * 37;
            if(this.time_zone != null) {
                fieldHash = this.time_zone.hashCode();
            } else {
                fieldHash = 0;
            }

            partial = result + fieldHash;
            // Double.hashCode works from the bit pattern, so cpu_usage of 0.0 and -0.0 produce
            // different hashes.
            if(this.cpu_usage != null) {
                fieldHash = this.cpu_usage.hashCode();
            } else {
                fieldHash = 0;
            }

            partial = partial * 37 + fieldHash;
            if(this.cpu_temperature != null) {
                fieldHash = this.cpu_temperature.hashCode();
            } else {
                fieldHash = 0;
            }

            partial = partial * 37 + fieldHash;
            if(this.raw_core_temperatures != null) {
                rawHash = this.raw_core_temperatures.hashCode();
            }

            result = partial * 37 + rawHash;
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<SystemCpuLogMessage> {

        public Long time_utc;
        public String time_zone;
        public Double cpu_usage;
        public Double cpu_temperature;
        public String raw_core_temperatures;

        public Builder() {
        }

        public Builder(SystemCpuLogMessage message) {
            super(message);
            // A null source leaves every builder field null.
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
            // No field is checked here, so any of the five fields may be null in the built
            // message.
            return new SystemCpuLogMessage(this);
        }

        /**
         * The setters store their values unchecked and return this, so calls can be chained in any
         * order before build().
         */
        public Builder cpu_temperature(Double cpu_temperature) {
            this.cpu_temperature = cpu_temperature;
            return this;
        }

        public Builder cpu_usage(Double cpu_usage) {
            this.cpu_usage = cpu_usage;
            return this;
        }

        public Builder raw_core_temperatures(String raw_core_temperatures) {
            this.raw_core_temperatures = raw_core_temperatures;
            return this;
        }

        public Builder time_utc(Long time_utc) {
            this.time_utc = time_utc;
            return this;
        }

        public Builder time_zone(String time_zone) {
            this.time_zone = time_zone;
            return this;
        }
    }
}
