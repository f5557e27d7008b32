package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Reply of sync_device: the id the server keeps the device under.
 */
public final class SyncDeviceResponseMessage extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer device_id;

    SyncDeviceResponseMessage(Builder builder) {
        device_id = builder.device_id;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<SyncDeviceResponseMessage> {

        public Integer device_id;

        public Builder() {
        }

        public Builder device_id(Integer device_id) {
            this.device_id = device_id;
            return this;
        }

        @Override
        public SyncDeviceResponseMessage build() {
            return new SyncDeviceResponseMessage(this);
        }
    }
}
