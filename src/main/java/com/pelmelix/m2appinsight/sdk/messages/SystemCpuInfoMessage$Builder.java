package com.pelmelix.m2appinsight.sdk.messages;

import java.util.List;

/**
 * Fields are public, so assigning system_cpu_logs directly skips the null-element check its setter
 * applies.
 */
public final class SystemCpuInfoMessage$Builder extends com.squareup.wire.Message.Builder<SystemCpuInfoMessage> {

    public List<SystemCpuLogMessage> system_cpu_logs;
    public String proc_info;
    public String collection_details;

    public SystemCpuInfoMessage$Builder() {
    }

    public SystemCpuInfoMessage$Builder(SystemCpuInfoMessage message) {
        super(message);
        // A null message leaves every field null.
        if (message != null) {
            this.system_cpu_logs = SystemCpuInfoMessage.copyOf(message.system_cpu_logs);
            this.proc_info = message.proc_info;
            this.collection_details = message.collection_details;
        }

    }

    @Override
    public SystemCpuInfoMessage build() {
        // No field is required, so any field still unset is passed to the message as null.
        return new SystemCpuInfoMessage(this);
    }

    public SystemCpuInfoMessage$Builder collection_details(String collection_details) {
        this.collection_details = collection_details;
        return this;
    }

    public SystemCpuInfoMessage$Builder proc_info(String proc_info) {
        this.proc_info = proc_info;
        return this;
    }

    public SystemCpuInfoMessage$Builder system_cpu_logs(List<SystemCpuLogMessage> system_cpu_logs) {
        // A list holding a null element is rejected here.
        this.system_cpu_logs = checkForNulls(system_cpu_logs);
        return this;
    }
}
