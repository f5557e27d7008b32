package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One battery rate sample: rates in percent per minute (drain negative), the minutes it
 * covers, and the level, temperature and voltage then.
 */
public final class DeviceBatteryLogMessage extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double charge_rate;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double drain_rate;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double delta_time;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long time_stamp;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer charging_or_draining;
    @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
    public final Float battery_percentage;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer temperature;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer voltage;

    DeviceBatteryLogMessage(Builder builder) {
        charge_rate = builder.charge_rate;
        drain_rate = builder.drain_rate;
        delta_time = builder.delta_time;
        time_stamp = builder.time_stamp;
        charging_or_draining = builder.charging_or_draining;
        battery_percentage = builder.battery_percentage;
        temperature = builder.temperature;
        voltage = builder.voltage;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DeviceBatteryLogMessage> {

        public Double charge_rate;
        public Double drain_rate;
        public Double delta_time;
        public Long time_stamp;
        public Integer charging_or_draining;
        public Float battery_percentage;
        public Integer temperature;
        public Integer voltage;

        public Builder() {
        }

        public Builder charge_rate(Double charge_rate) {
            this.charge_rate = charge_rate;
            return this;
        }

        public Builder drain_rate(Double drain_rate) {
            this.drain_rate = drain_rate;
            return this;
        }

        public Builder delta_time(Double delta_time) {
            this.delta_time = delta_time;
            return this;
        }

        public Builder time_stamp(Long time_stamp) {
            this.time_stamp = time_stamp;
            return this;
        }

        public Builder charging_or_draining(Integer charging_or_draining) {
            this.charging_or_draining = charging_or_draining;
            return this;
        }

        public Builder battery_percentage(Float battery_percentage) {
            this.battery_percentage = battery_percentage;
            return this;
        }

        public Builder temperature(Integer temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder voltage(Integer voltage) {
            this.voltage = voltage;
            return this;
        }

        @Override
        public DeviceBatteryLogMessage build() {
            return new DeviceBatteryLogMessage(this);
        }
    }
}
