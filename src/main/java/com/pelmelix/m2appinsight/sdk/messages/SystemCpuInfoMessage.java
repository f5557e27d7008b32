/*
 * Defines a Wire protobuf message that groups a repeated list of CPU log entries with two optional
 * strings. Callers fill the nested Builder through its chained setters and call build(), which
 * passes the builder to the package-private constructor. That constructor delegates to the public
 * one, then records the builder through setBuilder. equals and hashCode cover the same three
 * fields in the same order, so equal messages hash alike.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SystemCpuInfoMessage extends Message {

    /**
     * Neither constructor reads these constants, so a field left unset stays null rather than
     * taking its default.
     */
    public static final List<SystemCpuLogMessage> DEFAULT_SYSTEM_CPU_LOGS = Collections.emptyList();
    public static final String DEFAULT_PROC_INFO = "";
    public static final String DEFAULT_COLLECTION_DETAILS = "";
    /**
     * Tags 1, 17 and 18 fix each field's identity on the wire; renumbering one would misread data
     * already encoded under the old number.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 1, messageType = SystemCpuLogMessage.class)
    public final List<SystemCpuLogMessage> system_cpu_logs;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String proc_info;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String collection_details;
    SystemCpuInfoMessage(Builder builder) {
        // The public constructor assigns every final field first; setBuilder runs only after that.
        this(builder.system_cpu_logs, builder.proc_info, builder.collection_details);
        this.setBuilder(builder);
    }
    public SystemCpuInfoMessage(List<SystemCpuLogMessage> system_cpu_logs, String proc_info, String collection_details) {
        this.system_cpu_logs = immutableCopyOf(system_cpu_logs);
        this.proc_info = proc_info;
        this.collection_details = collection_details;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof SystemCpuInfoMessage)) {
            return false;
        } else {
            SystemCpuInfoMessage message = (SystemCpuInfoMessage)other;
            // Fields are compared in declaration order with the inherited two-argument helper, and
            // the first mismatch ends the check.
            return this.equals(this.system_cpu_logs, message.system_cpu_logs) && this.equals(this.proc_info, message.proc_info) && this.equals(this.collection_details, message.collection_details);
        }
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field; 0 means not computed yet.
        int result = this.hashCode;
        if(result == 0) {
            int detailsHash = 0;
            int partial;
            int fieldHash;
            // An absent repeated field hashes as 1.
            if(this.system_cpu_logs != null) {
                // By the List contract an empty list also hashes to 1, so a null list and an empty
                // list hash alike.
                fieldHash = this.system_cpu_logs.hashCode();
            } else {
                fieldHash = 1;
            }

            result = fieldHash * 37;
            if(this.proc_info != null) {
                fieldHash = this.proc_info.hashCode();
            } else {
                fieldHash = 0;
            }

            partial = result + fieldHash;
            if(this.collection_details != null) {
                detailsHash = this.collection_details.hashCode();
            }

            // With all three fields absent: 1 * 37 = 37, plus 0 gives 37, then 37 * 37 + 0 = 1369,
            // which is cached.
            result = partial * 37 + detailsHash;
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<SystemCpuInfoMessage> {

        public List<SystemCpuLogMessage> system_cpu_logs;
        public String proc_info;
        public String collection_details;

        public Builder() {
        }

        public Builder(SystemCpuInfoMessage message) {
            super(message);
            // A null source leaves every builder field null, just as the no-argument constructor
            // does.
            if (message != null) {
                this.system_cpu_logs = SystemCpuInfoMessage.copyOf(message.system_cpu_logs);
                this.proc_info = message.proc_info;
                this.collection_details = message.collection_details;
            }

        }

        @Override
        public SystemCpuInfoMessage build() {
            // build() does no validation, so any of the three fields may still be null in the
            // result.
            return new SystemCpuInfoMessage(this);
        }

        public Builder collection_details(String collection_details) {
            this.collection_details = collection_details;
            return this;
        }

        public Builder proc_info(String proc_info) {
            this.proc_info = proc_info;
            return this;
        }

        public Builder system_cpu_logs(List<SystemCpuLogMessage> system_cpu_logs) {
            // Only the list setter passes its argument through checkForNulls; the string setters
            // store their values as given.
            this.system_cpu_logs = checkForNulls(system_cpu_logs);
            return this;
        }
    }
}
