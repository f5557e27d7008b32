/*
 * Holds one error report, a numeric date and a stack trace string, as an immutable Wire protobuf
 * message. The nested Builder collects the two values in mutable fields, and build() passes them
 * to the package-private constructor, which also hands the builder to setBuilder so the base
 * message receives the builder's state. Equality and the cached hash look only at the two tagged
 * fields.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AppErrorReportMessage extends Message {
    public static final Long DEFAULT_DATE = 0L;


    public static final String DEFAULT_STACK_TRACE = "";

    /**
     * Tag numbers, not field names, identify values when encoded, so changing 1 or 2 makes reports
     * encoded earlier decode into the wrong field or not at all.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long date;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String stack_trace;

    public AppErrorReportMessage(Long date, String stack_trace) {
        this.date = date;
        this.stack_trace = stack_trace;
    }

    AppErrorReportMessage(Builder builder) {
        this(builder.date, builder.stack_trace);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AppErrorReportMessage)) return false;
        AppErrorReportMessage o2 = (AppErrorReportMessage) o;
        return equals(date, o2.date)
                && equals(stack_trace, o2.stack_trace);
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in hashCode, with 0 meaning "not computed yet". For date
        // 5 and a null stack trace the result is 5 * 37 + 0 = 185; a true result of 0 is simply
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = date != null ? date.hashCode() : 0;
            result = result * 37 + (stack_trace != null ? stack_trace.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<AppErrorReportMessage> {
        public Long date;
        public String stack_trace;

        public Builder() {
        }

        /**
         * A null source leaves both fields null, so the builder starts empty.
         */
        public Builder(AppErrorReportMessage appErrorReportMessage) {
            super(appErrorReportMessage);
            if (appErrorReportMessage != null) {
                this.date = appErrorReportMessage.date;
                this.stack_trace = appErrorReportMessage.stack_trace;
            }
        }

        public Builder date(Long date) {
            this.date = date;
            return this;
        }

        public Builder stack_trace(String stack_trace) {
            this.stack_trace = stack_trace;
            return this;
        }

        public AppErrorReportMessage build() {
            return new AppErrorReportMessage(this);
        }
    }
}
