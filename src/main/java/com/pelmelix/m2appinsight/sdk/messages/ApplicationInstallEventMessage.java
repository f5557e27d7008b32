/*
 * Defines an immutable Wire protobuf message for an application install event, with a Builder
 * whose chained setters collect values that build() hands to the package-private constructor. The
 * four fields are stored as given, equals compares all four, and hashCode computes its value once
 * and caches it in the inherited hashCode field.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplicationInstallEventMessage extends Message {

    /**
     * Defaults of zero that the constructor never applies, so a field not set in the Builder is
     * null in the message.
     */
    public static final Long DEFAULT_APPLICATION_VERSION_ID = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_DATE = 0L;
    public static final Long DEFAULT_UPDATED_APPLICATION_VERSION_ID = 0L;
    /**
     * application_version_id, date and updated_application_version_id travel as INT64 under tags
     * 1, 3 and 4, while type uses INT32 under tag 2. These tag numbers must stay fixed for already
     * encoded data to remain readable.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long application_version_id;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long date;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long updated_application_version_id;

    public ApplicationInstallEventMessage(Long application_version_id, Integer type, Long date, Long updated_application_version_id) {
        this.application_version_id = application_version_id;
        this.type = type;
        this.date = date;
        this.updated_application_version_id = updated_application_version_id;
    }

    ApplicationInstallEventMessage(Builder builder) {
        this(builder.application_version_id, builder.type, builder.date, builder.updated_application_version_id);
        setBuilder(builder);
    }

    /**
     * Equal only to another ApplicationInstallEventMessage whose four fields all match through the
     * inherited equals helper.
     */
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApplicationInstallEventMessage)) {
            return false;
        }
        ApplicationInstallEventMessage applicationInstallEventMessage = (ApplicationInstallEventMessage) obj;
        if (!(equals(this.application_version_id, applicationInstallEventMessage.application_version_id) && equals(this.type, applicationInstallEventMessage.type) && equals(this.date, applicationInstallEventMessage.date) && equals(this.updated_application_version_id, applicationInstallEventMessage.updated_application_version_id))) {
            z = false;
        }
        return z;
    }

    /**
     * Uses the same multiply-by-37 chain as the other messages, with nulls counting as 0. Example:
     * type 2 with every other field null gives ((0*37 + 2)*37 + 0)*37 + 0 = 2738. A computed value
     * of 0 can't be told apart from "not cached", so it is recomputed on each call.
     */
    public int hashCode() {
        int hashCode;
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        if (this.application_version_id != null) {
            hashCode = this.application_version_id.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode *= 37;
        int hashCode2 = (((hashCode + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.date != null ? this.date.hashCode() : 0)) * 37;
        if (this.updated_application_version_id != null) {
            i = this.updated_application_version_id.hashCode();
        }
        hashCode = i + hashCode2;
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends Message.Builder<ApplicationInstallEventMessage> {
        public Long date;
        public Long updated_application_version_id;
        public Integer type;
        public Long application_version_id;

        public Builder() {
        }

        /**
         * Copies all four fields from an existing message so it can be changed and rebuilt; with a
         * null message every field stays null.
         */
        public Builder(ApplicationInstallEventMessage message) {
            super(message);
            if (message != null) {
                this.application_version_id = message.application_version_id;
                this.type = message.type;
                this.date = message.date;
                this.updated_application_version_id = message.updated_application_version_id;
            }
        }

        public Builder application_version_id(Long application_version_id) {
            this.application_version_id = application_version_id;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder date(Long date) {
            this.date = date;
            return this;
        }

        public Builder updated_application_version_id(Long updated_application_version_id) {
            this.updated_application_version_id = updated_application_version_id;
            return this;
        }

        /**
         * Builds a fresh message from the current builder values each time it is called.
         */
        @Override
        public ApplicationInstallEventMessage build() {
            return new ApplicationInstallEventMessage(this);
        }
    }
}
