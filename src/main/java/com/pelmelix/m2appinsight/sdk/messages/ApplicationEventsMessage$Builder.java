package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class ApplicationEventsMessage$Builder extends Message$Builder<ApplicationEventsMessage> {

    public List<ApplicationUsageEventMessage> application_usage_events;
    public List<ApplicationInstallEventMessage> application_install_events;

    public ApplicationEventsMessage$Builder() {
    }

    /**
     * A null message yields a builder with both lists null. Otherwise the lists pass through
     * copyOf instead of being assigned directly like scalar fields.
     */
    public ApplicationEventsMessage$Builder(ApplicationEventsMessage applicationEventsMessage) {
        super(applicationEventsMessage);
        if (applicationEventsMessage != null) {
            this.application_usage_events = ApplicationEventsMessage.copyOf(applicationEventsMessage.application_usage_events);
            this.application_install_events = ApplicationEventsMessage.copyOf(applicationEventsMessage.application_install_events);
        }
    }

    public ApplicationEventsMessage$Builder application_usage_events(List<ApplicationUsageEventMessage> application_usage_events) {
        // checkForNulls rejects a list that contains a null element.
        this.application_usage_events = checkForNulls(application_usage_events);
        return this;
    }

    public ApplicationEventsMessage$Builder application_install_events(List<ApplicationInstallEventMessage> application_install_events) {
        this.application_install_events = checkForNulls(application_install_events);
        return this;
    }

    /**
     * Neither list is required, so building with both unset succeeds.
     */
    public ApplicationEventsMessage build() {
        return new ApplicationEventsMessage(this);
    }
}
