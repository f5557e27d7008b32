package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message$Builder;

/**
 * Builder for install events. Its fields are public, and any left unset builds as null.
 */
public final class ApplicationInstallEventMessage$Builder extends Message$Builder<ApplicationInstallEventMessage> {
    public Long date;
    public Long updated_application_version_id;
    public Integer type;
    public Long application_version_id;

    public ApplicationInstallEventMessage$Builder() {
    }

    /**
     * super(message) must come first. A null message leaves all fields null.
     */
    public ApplicationInstallEventMessage$Builder(ApplicationInstallEventMessage message) {
        super(message);
        if (message != null) {
            this.application_version_id = message.application_version_id;
            this.type = message.type;
            this.date = message.date;
            this.updated_application_version_id = message.updated_application_version_id;
        }
    }

    /**
     * Setters accept null, which clears the field, and return this for chaining.
     */
    public ApplicationInstallEventMessage$Builder application_version_id(Long application_version_id) {
        this.application_version_id = application_version_id;
        return this;
    }

    public ApplicationInstallEventMessage$Builder type(Integer type) {
        this.type = type;
        return this;
    }

    public ApplicationInstallEventMessage$Builder date(Long date) {
        this.date = date;
        return this;
    }

    public ApplicationInstallEventMessage$Builder updated_application_version_id(Long updated_application_version_id) {
        this.updated_application_version_id = updated_application_version_id;
        return this;
    }

    /**
     * Fields are read when build() runs, so the builder can be reused after further changes.
     */
    @Override
    public ApplicationInstallEventMessage build() {
        return new ApplicationInstallEventMessage(this);
    }
}
