package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message$Builder;

/**
 * Mutable, reusable builder. Fields may be set directly or through the chained setters, and each
 * build() snapshots the current values into a new message.
 */
public final class ApplicationDataLogMessage$Builder extends Message$Builder<ApplicationDataLogMessage> {

    public Integer id;
    public Integer application_version_id;
    public Long date;
    public Double battery;
    public Double back_battery;
    public Double cpu;
    public Double back_cpu;
    public Double memory;
    public Double data;
    public Integer crash_count;

    public Double mobile_data;
    public Double wifi_data;
    public Double back_memory;
    public Double back_data;
    public Integer code_size;

    public Integer data_size;
    public Integer cache_size;
    public Integer other_size;

    public String application_package_name;
    public String application_version;

    public Long run_time;
    public Long front_run_time;

    /**
     * All fields start null, meaning absent, not the DEFAULT_ values.
     */
    public ApplicationDataLogMessage$Builder() {
    }

    /**
     * super(message) copies the message's unknown fields, and a null message yields an empty
     * builder. Values are shared by reference, which is harmless because boxed numbers and String
     * are immutable.
     */
    public ApplicationDataLogMessage$Builder(ApplicationDataLogMessage applicationDataLogMessage) {
        super(applicationDataLogMessage);
        if (applicationDataLogMessage != null) {
            this.id = applicationDataLogMessage.id;
            this.application_version_id = applicationDataLogMessage.application_version_id;
            this.date = applicationDataLogMessage.date;
            this.battery = applicationDataLogMessage.battery;
            this.back_battery = applicationDataLogMessage.back_battery;
            this.cpu = applicationDataLogMessage.cpu;
            this.back_cpu = applicationDataLogMessage.back_cpu;
            this.memory = applicationDataLogMessage.memory;
            this.data = applicationDataLogMessage.data;
            this.crash_count = applicationDataLogMessage.crash_count;

            this.mobile_data = applicationDataLogMessage.mobile_data;
            this.wifi_data = applicationDataLogMessage.wifi_data;
            this.back_memory = applicationDataLogMessage.back_memory;
            this.back_data = applicationDataLogMessage.back_data;
            this.code_size = applicationDataLogMessage.code_size;

            this.data_size = applicationDataLogMessage.data_size;
            this.cache_size = applicationDataLogMessage.cache_size;
            this.other_size = applicationDataLogMessage.other_size;
            this.application_package_name = applicationDataLogMessage.application_package_name;
            this.application_version = applicationDataLogMessage.application_version;

            this.run_time = applicationDataLogMessage.run_time;
            this.front_run_time = applicationDataLogMessage.front_run_time;
        }
    }

    /**
     * Setters accept null to clear a field. There are no range checks, so negative sizes, counts
     * or times pass through unchanged.
     */
    public ApplicationDataLogMessage$Builder id(Integer id) {
        this.id = id;
        return this;
    }

    public ApplicationDataLogMessage$Builder application_version_id(Integer application_version_id) {
        this.application_version_id = application_version_id;
        return this;
    }

    public ApplicationDataLogMessage$Builder date(Long date) {
        this.date = date;
        return this;
    }

    public ApplicationDataLogMessage$Builder battery(Double battery) {
        this.battery = battery;
        return this;
    }

    public ApplicationDataLogMessage$Builder back_battery(Double back_battery) {
        this.back_battery = back_battery;
        return this;
    }

    public ApplicationDataLogMessage$Builder cpu(Double cpu) {
        this.cpu = cpu;
        return this;
    }

    public ApplicationDataLogMessage$Builder back_cpu(Double back_cpu) {
        this.back_cpu = back_cpu;
        return this;
    }

    public ApplicationDataLogMessage$Builder memory(Double memory) {
        this.memory = memory;
        return this;
    }

    public ApplicationDataLogMessage$Builder data(Double data) {
        this.data = data;
        return this;
    }

    public ApplicationDataLogMessage$Builder crash_count(Integer crash_count) {
        this.crash_count = crash_count;
        return this;
    }

    public ApplicationDataLogMessage$Builder mobile_data(Double mobile_data) {
        this.mobile_data = mobile_data;
        return this;
    }

    public ApplicationDataLogMessage$Builder wifi_data(Double wifi_data) {
        this.wifi_data = wifi_data;
        return this;
    }

    public ApplicationDataLogMessage$Builder back_memory(Double back_memory) {
        this.back_memory = back_memory;
        return this;
    }

    public ApplicationDataLogMessage$Builder back_data(Double back_data) {
        this.back_data = back_data;
        return this;
    }

    public ApplicationDataLogMessage$Builder code_size(Integer code_size) {
        this.code_size = code_size;
        return this;
    }

    public ApplicationDataLogMessage$Builder data_size(Integer data_size) {
        this.data_size = data_size;
        return this;
    }

    public ApplicationDataLogMessage$Builder cache_size(Integer cache_size) {
        this.cache_size = cache_size;
        return this;
    }

    public ApplicationDataLogMessage$Builder other_size(Integer other_size) {
        this.other_size = other_size;
        return this;
    }

    public ApplicationDataLogMessage$Builder application_package_name(String application_package_name) {
        this.application_package_name = application_package_name;
        return this;
    }

    public ApplicationDataLogMessage$Builder application_version(String application_version) {
        this.application_version = application_version;
        return this;
    }

    public ApplicationDataLogMessage$Builder run_time(Long run_time) {
        this.run_time = run_time;
        return this;
    }

    public ApplicationDataLogMessage$Builder front_run_time(Long front_run_time) {
        this.front_run_time = front_run_time;
        return this;
    }

    /**
     * No field is required, so missing values are never rejected. Setting fields after build()
     * leaves the built message unchanged, because its fields are final and were assigned at
     * construction.
     */
    public ApplicationDataLogMessage build() {
        return new ApplicationDataLogMessage(this);
    }
}
