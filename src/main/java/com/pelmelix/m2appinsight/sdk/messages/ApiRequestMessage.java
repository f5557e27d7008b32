package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Request sent to every ingest endpoint: SDK and account identity, then the payload of that
 * endpoint.
 */
public final class ApiRequestMessage extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String version;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer version_code;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer company_id;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String api_key;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String host_package_name;
    @ProtoField(tag = 6)
    public final DeviceInfoMessage device_info;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer device_id;
    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public final Boolean persistent_mode;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer android_version;
    @ProtoField(tag = 17, label = Message.Label.REPEATED, messageType = ApplicationInfoMessage.class)
    public final List<ApplicationInfoMessage> application_info;
    @ProtoField(tag = 18, label = Message.Label.REPEATED, messageType = DeviceBatteryLogMessage.class)
    public final List<DeviceBatteryLogMessage> device_battery_log;
    @ProtoField(tag = 19)
    public final SystemCpuInfoMessage system_cpu_info;
    @ProtoField(tag = 20)
    public final NetworkInfoMessage network_info;
    @ProtoField(tag = 21, label = Message.Label.REPEATED, messageType = AppErrorReportMessage.class)
    public final List<AppErrorReportMessage> error_reports;
    @ProtoField(tag = 22, label = Message.Label.REPEATED, messageType = ApplicationDataLogMessage.class)
    public final List<ApplicationDataLogMessage> application_data_logs;
    @ProtoField(tag = 23)
    public final ApplicationEventsMessage application_events;

    ApiRequestMessage(Builder builder) {
        version = builder.version;
        version_code = builder.version_code;
        company_id = builder.company_id;
        api_key = builder.api_key;
        host_package_name = builder.host_package_name;
        device_info = builder.device_info;
        device_id = builder.device_id;
        persistent_mode = builder.persistent_mode;
        android_version = builder.android_version;
        application_info = immutableCopyOf(builder.application_info);
        device_battery_log = immutableCopyOf(builder.device_battery_log);
        system_cpu_info = builder.system_cpu_info;
        network_info = builder.network_info;
        error_reports = immutableCopyOf(builder.error_reports);
        application_data_logs = immutableCopyOf(builder.application_data_logs);
        application_events = builder.application_events;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ApiRequestMessage> {

        public String version;
        public Integer version_code;
        public Integer company_id;
        public String api_key;
        public String host_package_name;
        public DeviceInfoMessage device_info;
        public Integer device_id;
        public Boolean persistent_mode;
        public Integer android_version;
        public List<ApplicationInfoMessage> application_info;
        public List<DeviceBatteryLogMessage> device_battery_log;
        public SystemCpuInfoMessage system_cpu_info;
        public NetworkInfoMessage network_info;
        public List<AppErrorReportMessage> error_reports;
        public List<ApplicationDataLogMessage> application_data_logs;
        public ApplicationEventsMessage application_events;

        public Builder() {
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder version_code(Integer version_code) {
            this.version_code = version_code;
            return this;
        }

        public Builder company_id(Integer company_id) {
            this.company_id = company_id;
            return this;
        }

        public Builder api_key(String api_key) {
            this.api_key = api_key;
            return this;
        }

        public Builder host_package_name(String host_package_name) {
            this.host_package_name = host_package_name;
            return this;
        }

        public Builder device_info(DeviceInfoMessage device_info) {
            this.device_info = device_info;
            return this;
        }

        public Builder device_id(Integer device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder persistent_mode(Boolean persistent_mode) {
            this.persistent_mode = persistent_mode;
            return this;
        }

        public Builder android_version(Integer android_version) {
            this.android_version = android_version;
            return this;
        }

        public Builder application_info(List<ApplicationInfoMessage> application_info) {
            this.application_info = checkForNulls(application_info);
            return this;
        }

        public Builder device_battery_log(List<DeviceBatteryLogMessage> device_battery_log) {
            this.device_battery_log = checkForNulls(device_battery_log);
            return this;
        }

        public Builder system_cpu_info(SystemCpuInfoMessage system_cpu_info) {
            this.system_cpu_info = system_cpu_info;
            return this;
        }

        public Builder network_info(NetworkInfoMessage network_info) {
            this.network_info = network_info;
            return this;
        }

        public Builder error_reports(List<AppErrorReportMessage> error_reports) {
            this.error_reports = checkForNulls(error_reports);
            return this;
        }

        public Builder application_data_logs(List<ApplicationDataLogMessage> application_data_logs) {
            this.application_data_logs = checkForNulls(application_data_logs);
            return this;
        }

        public Builder application_events(ApplicationEventsMessage application_events) {
            this.application_events = application_events;
            return this;
        }

        @Override
        public ApiRequestMessage build() {
            return new ApiRequestMessage(this);
        }
    }
}
