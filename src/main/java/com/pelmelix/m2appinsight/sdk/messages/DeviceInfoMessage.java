package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The device as sent to sync_device.
 */
public final class DeviceInfoMessage extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String m2_id;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer os_version;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String device_type;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String google_advertising_id;

    DeviceInfoMessage(Builder builder) {
        m2_id = builder.m2_id;
        os_version = builder.os_version;
        device_type = builder.device_type;
        google_advertising_id = builder.google_advertising_id;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DeviceInfoMessage> {

        public String m2_id;
        public Integer os_version;
        public String device_type;
        public String google_advertising_id;

        public Builder() {
        }

        public Builder m2_id(String m2_id) {
            this.m2_id = m2_id;
            return this;
        }

        public Builder os_version(Integer os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder device_type(String device_type) {
            this.device_type = device_type;
            return this;
        }

        public Builder google_advertising_id(String google_advertising_id) {
            this.google_advertising_id = google_advertising_id;
            return this;
        }

        @Override
        public DeviceInfoMessage build() {
            return new DeviceInfoMessage(this);
        }
    }
}
