/*
 * Defines an immutable Wire protobuf message for an application usage record: a version id, a
 * type, start and end dates, a run time and a continuation flag. It comes with a Builder whose
 * setters return this for chaining. build() passes the builder to the package-private constructor,
 * which copies the six values into final fields and registers the builder with setBuilder. equals
 * compares all six fields, and hashCode caches its result after the first computation.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplicationUsageEventMessage extends Message {

    /**
     * Zero and false defaults that the constructors never substitute, so an unset Builder field
     * yields a null message field.
     */
    public static final Long DEFAULT_APPLICATION_VERSION_ID = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_START_DATE = 0L;
    public static final Long DEFAULT_END_DATE = 0L;
    public static final Integer DEFAULT_RUN_TIME = 0;
    public static final Boolean DEFAULT_CONTINUATION = Boolean.valueOf(false);
    /**
     * The version id and the two dates are INT64 and run_time is INT32. Tags 1 to 6 are the wire
     * identity of these fields and must not be renumbered.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long application_version_id;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long start_date;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long end_date;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer run_time;
    /**
     * Because this BOOL field is a Boolean object, it can also be null, and hashCode treats that
     * as a third state: null adds 0, true 1231, false 1237.
     */
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public final Boolean continuation;

    public ApplicationUsageEventMessage(Long application_version_id, Integer type, Long start_date, Long end_date, Integer run_time, Boolean continuation) {
        this.application_version_id = application_version_id;
        this.type = type;
        this.start_date = start_date;
        this.end_date = end_date;
        this.run_time = run_time;
        this.continuation = continuation;
    }

    ApplicationUsageEventMessage(Builder builder) {
        this(builder.application_version_id, builder.type, builder.start_date, builder.end_date, builder.run_time, builder.continuation);
        setBuilder(builder);
    }

    /**
     * Equal only to another ApplicationUsageEventMessage whose six fields all match pairwise
     * through the inherited equals helper, checked in declaration order and stopping at the first
     * mismatch.
     */
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApplicationUsageEventMessage)) {
            return false;
        }
        ApplicationUsageEventMessage applicationUsageEventMessage = (ApplicationUsageEventMessage) obj;
        if (!(equals(this.application_version_id, applicationUsageEventMessage.application_version_id) && equals(this.type, applicationUsageEventMessage.type) && equals(this.start_date, applicationUsageEventMessage.start_date) && equals(this.end_date, applicationUsageEventMessage.end_date) && equals(this.run_time, applicationUsageEventMessage.run_time) && equals(this.continuation, applicationUsageEventMessage.continuation))) {
            z = false;
        }
        return z;
    }

    /**
     * Applies a multiply-by-37 chain over the six fields in declaration order, with nulls counting
     * as 0. A computed 0 is never treated as cached, so it is recomputed on every call.
     */
    public int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int hashCode;
        int hashCode2;
        if (this.application_version_id != null) {
            hashCode = this.application_version_id.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode *= 37;
        if (this.type != null) {
            hashCode2 = this.type.hashCode();
        } else {
            hashCode2 = 0;
        }
        // Example: type 1 with every other field null gives 1*37*37*37*37 = 1874161, since four
        // more fields follow type and each multiplies by 37.
        int hashCode3 = ((((hashCode2 + hashCode) * 37) + (this.start_date != null ? this.start_date.hashCode() : 0)) * 37) + (this.end_date != null ? this.end_date.hashCode() : 0);
        if (this.run_time != null) {
            hashCode = this.run_time.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode3 = ((hashCode3 * 37) + hashCode) * 37;
        // A message whose only set field is continuation=true hashes to 1231, because every
        // earlier step in the chain is 0.
        if (this.continuation != null) {
            i = this.continuation.hashCode();
        }
        hashCode = i + hashCode3;
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends Message.Builder<ApplicationUsageEventMessage> {
        public Long application_version_id;
        public Long end_date;
        public Long start_date;
        public Boolean continuation;
        public Integer run_time;
        public Integer type;

        public Builder() {
        }

        /**
         * Copies all six fields from an existing message so it can be changed and rebuilt; a null
         * message leaves every field null.
         */
        public Builder(ApplicationUsageEventMessage message) {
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

        public Builder application_version_id(Long application_version_id) {
            this.application_version_id = application_version_id;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder start_date(Long start_date) {
            this.start_date = start_date;
            return this;
        }

        public Builder end_date(Long end_date) {
            this.end_date = end_date;
            return this;
        }

        public Builder run_time(Integer run_time) {
            this.run_time = run_time;
            return this;
        }

        public Builder continuation(Boolean continuation) {
            this.continuation = continuation;
            return this;
        }

        /**
         * Each call produces a new message from the builder's values at that moment.
         */
        @Override
        public ApplicationUsageEventMessage build() {
            return new ApplicationUsageEventMessage(this);
        }
    }
}
