/*
 * Bundles two lists of event messages, usage events under tag 1 and install events under tag 2,
 * into one immutable Wire protobuf message. The Builder's setters check each incoming list before
 * storing it, and build() hands both lists to the constructor, which keeps immutable copies. The
 * copy constructor copies the lists back out, so editing a builder never changes the message it
 * was seeded from.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ApplicationEventsMessage extends Message {

    /**
     * The constructor does not read these empty-list defaults; it relies on immutableCopyOf for
     * whatever it stores.
     */
    public static final List<ApplicationUsageEventMessage> DEFAULT_APPLICATION_USAGE_EVENTS = Collections.emptyList();
    public static final List<ApplicationInstallEventMessage> DEFAULT_APPLICATION_INSTALL_EVENTS = Collections.emptyList();

    /**
     * REPEATED means each element is encoded as its own tag-1 entry, so the order of the list is
     * kept on the wire.
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = ApplicationUsageEventMessage.class)
    public final List<ApplicationUsageEventMessage> application_usage_events;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = ApplicationInstallEventMessage.class)
    public final List<ApplicationInstallEventMessage> application_install_events;

    public ApplicationEventsMessage(List<ApplicationUsageEventMessage> application_usage_events,
                                    List<ApplicationInstallEventMessage> application_install_events) {
        // Storing copies means later changes to the caller's list, or to the builder's list, never
        // show up in this message.
        this.application_usage_events = immutableCopyOf(application_usage_events);
        this.application_install_events = immutableCopyOf(application_install_events);
    }

    ApplicationEventsMessage(Builder builder) {
        this(builder.application_usage_events, builder.application_install_events);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ApplicationEventsMessage)) return false;
        ApplicationEventsMessage o2 = (ApplicationEventsMessage) o;

        return equals(application_usage_events, o2.application_usage_events) &&
                equals(application_install_events, o2.application_install_events);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list counts as 1, the same value as an empty list's hash. So two empty or
            // null lists hash to 1 * 37 + 1 = 38, consistent with equals treating the copied lists
            // by content.
            result = application_usage_events != null ? application_usage_events.hashCode() : 1;
            result = result * 37 + (application_install_events != null ? application_install_events.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ApplicationEventsMessage> {

        public List<ApplicationUsageEventMessage> application_usage_events;
        public List<ApplicationInstallEventMessage> application_install_events;

        public Builder() {
        }

        public Builder(ApplicationEventsMessage applicationEventsMessage) {
            super(applicationEventsMessage);
            if (applicationEventsMessage != null) {
                // Copies are taken so that adding to these builder lists cannot alter the
                // immutable lists of the source message.
                this.application_usage_events = ApplicationEventsMessage.copyOf(applicationEventsMessage.application_usage_events);
                this.application_install_events = ApplicationEventsMessage.copyOf(applicationEventsMessage.application_install_events);
            }
        }

        public Builder application_usage_events(List<ApplicationUsageEventMessage> application_usage_events) {
            // checkForNulls rejects a list that contains a null element before it is stored, so a
            // null entry fails here rather than later during encoding.
            this.application_usage_events = checkForNulls(application_usage_events);
            return this;
        }

        public Builder application_install_events(List<ApplicationInstallEventMessage> application_install_events) {
            this.application_install_events = checkForNulls(application_install_events);
            return this;
        }

        public ApplicationEventsMessage build() {
            return new ApplicationEventsMessage(this);
        }
    }
}
