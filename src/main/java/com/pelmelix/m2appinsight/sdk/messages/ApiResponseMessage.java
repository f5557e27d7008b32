package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Answer of every ingest endpoint: success, a text for the log, and the reply part of the
 * endpoint that was called.
 */
public final class ApiResponseMessage extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String details;
    @ProtoField(tag = 17)
    public final VerifyApiKeyResponseMessage verify_api_key_response;
    @ProtoField(tag = 18)
    public final SyncDeviceResponseMessage sync_device_response;
    @ProtoField(tag = 19)
    public final SyncAppsResponseMessage sync_apps_response;

    ApiResponseMessage(Builder builder) {
        success = builder.success;
        details = builder.details;
        verify_api_key_response = builder.verify_api_key_response;
        sync_device_response = builder.sync_device_response;
        sync_apps_response = builder.sync_apps_response;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ApiResponseMessage> {

        public Boolean success;
        public String details;
        public VerifyApiKeyResponseMessage verify_api_key_response;
        public SyncDeviceResponseMessage sync_device_response;
        public SyncAppsResponseMessage sync_apps_response;

        public Builder() {
        }

        public Builder success(Boolean success) {
            this.success = success;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public Builder verify_api_key_response(VerifyApiKeyResponseMessage verify_api_key_response) {
            this.verify_api_key_response = verify_api_key_response;
            return this;
        }

        public Builder sync_device_response(SyncDeviceResponseMessage sync_device_response) {
            this.sync_device_response = sync_device_response;
            return this;
        }

        public Builder sync_apps_response(SyncAppsResponseMessage sync_apps_response) {
            this.sync_apps_response = sync_apps_response;
            return this;
        }

        @Override
        public ApiResponseMessage build() {
            return new ApiResponseMessage(this);
        }
    }
}
