package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message$Builder;

public final class AppErrorReportMessage$Builder extends Message$Builder<AppErrorReportMessage> {
    public Long date;
    public String stack_trace;

    public AppErrorReportMessage$Builder() {
    }

    /**
     * A null message yields an empty builder. Otherwise values are shared by reference, which is
     * harmless because Long and String are immutable.
     */
    public AppErrorReportMessage$Builder(AppErrorReportMessage appErrorReportMessage) {
        super(appErrorReportMessage);
        if (appErrorReportMessage != null) {
            this.date = appErrorReportMessage.date;
            this.stack_trace = appErrorReportMessage.stack_trace;
        }
    }

    public AppErrorReportMessage$Builder date(Long date) {
        this.date = date;
        return this;
    }

    public AppErrorReportMessage$Builder stack_trace(String stack_trace) {
        this.stack_trace = stack_trace;
        return this;
    }

    /**
     * Neither field is required, so this succeeds even when both are still null.
     */
    public AppErrorReportMessage build() {
        return new AppErrorReportMessage(this);
    }
}
