package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Reply of sync_apps: per sent application its server version id and category.
 */
public final class SyncAppsResponseMessage extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = ApplicationInfoMessage.class)
    public final List<ApplicationInfoMessage> application_info;

    SyncAppsResponseMessage(Builder builder) {
        application_info = immutableCopyOf(builder.application_info);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<SyncAppsResponseMessage> {

        public List<ApplicationInfoMessage> application_info;

        public Builder() {
        }

        public Builder application_info(List<ApplicationInfoMessage> application_info) {
            this.application_info = checkForNulls(application_info);
            return this;
        }

        @Override
        public SyncAppsResponseMessage build() {
            return new SyncAppsResponseMessage(this);
        }
    }
}
