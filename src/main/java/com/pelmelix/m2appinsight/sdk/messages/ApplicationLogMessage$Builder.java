package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message$Builder;

/**
 * Builder for an ApplicationLogMessage
 */
public final class ApplicationLogMessage$Builder extends Message$Builder<ApplicationLogMessage> {

    /**
     * Fields are public and may be set directly or through the setters. Null means unset, and
     * build() passes it through unchanged.
     */
    public Integer id;
    public String application_version;
    public Integer application_version_id;
    public Long date;
    public String package_name;
    public Integer uid;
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

    /**
     * Starts with every field null.
     */
    public ApplicationLogMessage$Builder() {
    }
    /**
     * Copies a message so it can be changed and rebuilt. The null check lets a null message leave
     * every field null. The superclass call takes whatever the base class keeps from the message.
     */
    public ApplicationLogMessage$Builder(ApplicationLogMessage applicationLogMessage) {
        super(applicationLogMessage);
        if (applicationLogMessage != null) {
            this.id = applicationLogMessage.id;
            this.application_version = applicationLogMessage.application_version;
            this.application_version_id = applicationLogMessage.application_version_id;
            this.date = applicationLogMessage.date;
            this.package_name = applicationLogMessage.package_name;
            this.uid = applicationLogMessage.uid;
            this.battery = applicationLogMessage.battery;
            this.back_battery = applicationLogMessage.back_battery;
            this.cpu = applicationLogMessage.cpu;
            this.back_cpu = applicationLogMessage.back_cpu;
            this.memory = applicationLogMessage.memory;
            this.data = applicationLogMessage.data;
            this.crash_count = applicationLogMessage.crash_count;
            this.mobile_data = applicationLogMessage.mobile_data;
            this.wifi_data = applicationLogMessage.wifi_data;
            this.back_memory = applicationLogMessage.back_memory;
            this.back_data = applicationLogMessage.back_data;
        }
    }

    /**
     * Each setter returns this so calls can be chained; passing null clears the field.
     */
    public ApplicationLogMessage$Builder application_version(String applicationVersion) {
        this.application_version = applicationVersion;
        return this;
    }

    public ApplicationLogMessage$Builder application_version_id(Integer applicationVersionId) {
        this.application_version_id = applicationVersionId;
        return this;
    }

    public ApplicationLogMessage$Builder back_battery(Double backBattery) {
        this.back_battery = backBattery;
        return this;
    }

    public ApplicationLogMessage$Builder back_cpu(Double backCPU) {
        this.back_cpu = backCPU;
        return this;
    }

    public ApplicationLogMessage$Builder back_data(Double backData) {
        this.back_data = backData;
        return this;
    }

    public ApplicationLogMessage$Builder back_memory(Double backMemory) {
        this.back_memory = backMemory;
        return this;
    }

    public ApplicationLogMessage$Builder battery(Double battery) {
        this.battery = battery;
        return this;
    }

    /**
     * Every call returns a new message holding the current values. The builder can be changed and
     * built again without affecting messages already built.
     */
    public ApplicationLogMessage build() {
        return new ApplicationLogMessage(this);
    }

    public ApplicationLogMessage$Builder cpu(Double cpu) {
        this.cpu = cpu;
        return this;
    }

    public ApplicationLogMessage$Builder crash_count(Integer crashCount) {
        this.crash_count = crashCount;
        return this;
    }

    public ApplicationLogMessage$Builder data(Double data) {
        this.data = data;
        return this;
    }

    public ApplicationLogMessage$Builder date(Long date) {
        this.date = date;
        return this;
    }

    public ApplicationLogMessage$Builder id(Integer id) {
        this.id = id;
        return this;
    }

    public ApplicationLogMessage$Builder memory(Double memory) {
        this.memory = memory;
        return this;
    }

    public ApplicationLogMessage$Builder mobile_data(Double mobileData) {
        this.mobile_data = mobileData;
        return this;
    }

    public ApplicationLogMessage$Builder package_name(String packageName) {
        this.package_name = packageName;
        return this;
    }

    public ApplicationLogMessage$Builder uid(Integer uid) {
        this.uid = uid;
        return this;
    }

    public ApplicationLogMessage$Builder wifi_data(Double wifiData) {
        this.wifi_data = wifiData;
        return this;
    }
}
