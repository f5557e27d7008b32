package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message$Builder;

/**
 * Builder for usage events. Its public fields may be set directly, and anything left unset builds
 * as null.
 */
public final class ApplicationUsageEventMessage$Builder extends Message$Builder<ApplicationUsageEventMessage> {
    public Long application_version_id;
    public Long end_date;
    public Long start_date;
    public Boolean continuation;
    public Integer run_time;
    public Integer type;

    public ApplicationUsageEventMessage$Builder() {
    }

    /**
     * super(message) runs first. A null message leaves every field null.
     */
    public ApplicationUsageEventMessage$Builder(ApplicationUsageEventMessage message) {
        super(message);
        if (message != null) {
            this.application_version_id = message.application_version_id;
            this.type = message.type;
            this.start_date = message.start_date;
            this.end_date = message.end_date;
            this.run_time = message.run_time;
            this.continuation = message.continuation;
        }
    }

    /**
     * Setters accept null, which clears the field. Each setter returns this for chaining.
     */
    public ApplicationUsageEventMessage$Builder application_version_id(Long application_version_id) {
        this.application_version_id = application_version_id;
        return this;
    }

    public ApplicationUsageEventMessage$Builder type(Integer type) {
        this.type = type;
        return this;
    }

    public ApplicationUsageEventMessage$Builder start_date(Long start_date) {
        this.start_date = start_date;
        return this;
    }

    public ApplicationUsageEventMessage$Builder end_date(Long end_date) {
        this.end_date = end_date;
        return this;
    }

    public ApplicationUsageEventMessage$Builder run_time(Integer run_time) {
        this.run_time = run_time;
        return this;
    }

    /**
     * continuation is a boxed Boolean, so null here is distinct from false. Null hashes as 0,
     * while false hashes as 1237.
     */
    public ApplicationUsageEventMessage$Builder continuation(Boolean continuation) {
        this.continuation = continuation;
        return this;
    }

    /**
     * Fields are read at call time, so later setter calls do not alter messages already built.
     */
    @Override
    public ApplicationUsageEventMessage build() {
        return new ApplicationUsageEventMessage(this);
    }
}
