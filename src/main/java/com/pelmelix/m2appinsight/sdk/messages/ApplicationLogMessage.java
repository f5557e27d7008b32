/*
 * Defines a Wire protocol-buffer message that holds one application's usage record: identifiers, a
 * date, foreground and background battery, CPU, memory and data figures, a crash count, and mobile
 * and Wi-Fi data. Each value is bound to a numbered tag by its ProtoField annotation. Callers fill
 * a Builder through its chaining setters, its public fields or a copy of an existing message, then
 * call build, which passes the builder to a package-private constructor. That constructor copies
 * all seventeen values and hands the builder to the Message base. The message keeps only final
 * fields, and equals and hashCode both walk every field in tag order.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Message that contains the statistics recorded for an application
 */
public final class ApplicationLogMessage extends Message {

    /**
     * Fallback values that a reader can use when a field is null; nothing in this class applies
     * them, so a field left unset on the Builder stays null in the built message rather than
     * taking its default.
     */
    public static final String DEFAULT_APPLICATION_VERSION = "";

    public static final String DEFAULT_PACKAGE_NAME = "";
    public static final Integer DEFAULT_ID = 0;
    public static final Integer DEFAULT_APPLICATION_VERSION_ID = 0;
    public static final Long DEFAULT_DATE = 0L;
    public static final Integer DEFAULT_UID = 0;
    public static final Double DEFAULT_BATTERY = 0.0D;
    public static final Double DEFAULT_BACK_BATTERY = 0.0D;
    public static final Double DEFAULT_CPU = 0.0D;
    public static final Double DEFAULT_BACK_CPU = 0.0D;
    public static final Double DEFAULT_MEMORY = 0.0D;
    public static final Double DEFAULT_DATA = 0.0D;
    public static final Integer DEFAULT_CRASH_COUNT = 0;
    public static final Double DEFAULT_MOBILE_DATA = 0.0D;
    public static final Double DEFAULT_WIFI_DATA = 0.0D;
    public static final Double DEFAULT_BACK_MEMORY = 0.0D;
    public static final Double DEFAULT_BACK_DATA = 0.0D;

    /**
     * The ID of the entry
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;

    /**
     * The version of the application
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String application_version;

    /**
     * The ID of the application version
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer application_version_id;

    /**
     * The date of the entry
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long date;

    /**
     * The package name of the application
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String package_name;

    /**
     * The UID of the application
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer uid;

    /**
     * The battery used while the application is in the foreground
     */
    @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
    public final Double battery;

    /**
     * The battery used while the application is in the background
     */
    @ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
    public final Double back_battery;

    /**
     * The CPU used while the application is in the foreground
     */
    @ProtoField(tag = 9, type = Message.Datatype.DOUBLE)
    public final Double cpu;

    /**
     * The CPU used while the application is in the background
     */
    @ProtoField(tag = 10, type = Message.Datatype.DOUBLE)
    public final Double back_cpu;

    /**
     * The memory used by the application in the foreground
     */
    @ProtoField(tag = 11, type = Message.Datatype.DOUBLE)
    public final Double memory;

    /**
     * The data usage while the application is in the foreground
     */
    @ProtoField(tag = 12, type = Message.Datatype.DOUBLE)
    public final Double data;

    /**
     * The number of times the application crashed
     */
    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer crash_count;

    /**
     * The mobile data usage of the application
     */
    @ProtoField(tag = 14, type = Message.Datatype.DOUBLE)
    public final Double mobile_data;

    /**
     * The wifi data usage of the application
     */
    @ProtoField(tag = 15, type = Message.Datatype.DOUBLE)
    public final Double wifi_data;

    /**
     * The memory used by the application in the background
     */
    @ProtoField(tag = 16, type = Message.Datatype.DOUBLE)
    public final Double back_memory;

    /**
     * The data usage while the application is in the background
     */
    @ProtoField(tag = 17, type = Message.Datatype.DOUBLE)
    public final Double back_data;


    /**
     * Used only by Builder.build; it delegates to the public constructor so that both paths assign
     * fields in exactly the same way.
     */
    ApplicationLogMessage(Builder builder) {
        this(builder.id, builder.application_version, builder.application_version_id, builder.date, builder.package_name, builder.uid, builder.battery, builder.back_battery, builder.cpu, builder.back_cpu, builder.memory, builder.data, builder.crash_count, builder.mobile_data, builder.wifi_data, builder.back_memory, builder.back_data);
        // Runs after every field is assigned and passes the builder to the Message base, which
        // carries over the builder's unknown fields so that they survive a rebuild.
        setBuilder(builder);
    }

    /**
     * Stores each argument as given, with no range or null checks, so a null stays null and also
     * counts as a distinct value in equals and hashCode. Because every field is final and of an
     * immutable boxed or String type, the message cannot change after construction.
     */
    public ApplicationLogMessage(Integer id, String application_version, Integer application_version_id, Long date, String package_name, Integer uid, Double battery, Double back_battery, Double cpu, Double back_cpu, Double memory, Double data, Integer crash_count, Double mobile_data, Double wifi_data, Double back_memory, Double back_data) {
        this.id = id;
        this.application_version = application_version;
        this.application_version_id = application_version_id;
        this.date = date;
        this.package_name = package_name;
        this.uid = uid;
        this.battery = battery;
        this.back_battery = back_battery;
        this.cpu = cpu;
        this.back_cpu = back_cpu;
        this.memory = memory;
        this.data = data;
        this.crash_count = crash_count;
        this.mobile_data = mobile_data;
        this.wifi_data = wifi_data;
        this.back_memory = back_memory;
        this.back_data = back_data;
    }

    /**
     * Two messages are equal only when all seventeen fields match pairwise. The chain stops at the
     * first mismatch, checked in tag order, so the cheap identifier fields are compared before the
     * doubles.
     */
    public boolean equals(Object object) {

        boolean retval;
        // The identity shortcut skips the field walk entirely. A null argument falls into the
        // instanceof branch and yields false.
        if (object == this) {
            retval = true;
        } else if (!(object instanceof ApplicationLogMessage)) {
            retval = false;
        } else {
            ApplicationLogMessage applicationLogMessage = (ApplicationLogMessage) object;
            // The two-argument equals used from here on is the helper inherited from Message, not
            // a recursive call to this method.
            if (!equals(this.id, applicationLogMessage.id)) {
                retval = false;
            } else if (!equals(this.application_version, applicationLogMessage.application_version)) {
                retval = false;
            } else if (!equals(this.application_version_id, applicationLogMessage.application_version_id)) {
                retval = false;
            } else if (!equals(this.date, applicationLogMessage.date)) {
                retval = false;
            } else if (!equals(this.package_name, applicationLogMessage.package_name)) {
                retval = false;
            } else if (!equals(this.uid, applicationLogMessage.uid)) {
                retval = false;
            } else if (!equals(this.battery, applicationLogMessage.battery)) {
                retval = false;
            } else if (!equals(this.back_battery, applicationLogMessage.back_battery)) {
                retval = false;
            } else if (!equals(this.cpu, applicationLogMessage.cpu)) {
                retval = false;
            } else if (!equals(this.back_cpu, applicationLogMessage.back_cpu)) {
                retval = false;
            } else if (!equals(this.memory, applicationLogMessage.memory)) {
                retval = false;
            } else if (!equals(this.data, applicationLogMessage.data)) {
                retval = false;
            } else if (!equals(this.crash_count, applicationLogMessage.crash_count)) {
                retval = false;
            } else if (!equals(this.mobile_data, applicationLogMessage.mobile_data)) {
                retval = false;
            } else if (!equals(this.wifi_data, applicationLogMessage.wifi_data)) {
                retval = false;
            } else if (!equals(this.back_memory, applicationLogMessage.back_memory)) {
                retval = false;
            } else if (!equals(this.back_data, applicationLogMessage.back_data)) {
                retval = false;
            } else {
                retval = true;
            }
        }

        return retval;

    }

    /**
     * Combines the field hashes the same way for every instance, so two messages that are equal
     * under equals also produce the same hash.
     */
    public int hashCode() {

        // Reads the cache kept in the Message base. Zero means that no hash has been computed yet.
        int hashCode = super.hashCode;
        // A record whose combined hash happens to be 0 is recomputed on every call, because 0
        // cannot be told apart from an empty cache. For example, a message with all fields null
        // hashes to 0 each time.
        if (hashCode == 0) {
            // Each field's hash is folded in with a factor of 37, in tag order
            hashCode = (this.id != null) ? this.id.hashCode() : 0;
            // Worked start: with id 2 and application_version null, the hash is 2 after the first
            // step and 37 × 2 + 0 = 74 after this one. The int multiplication wraps silently once
            // later fields push it past the int range.
            hashCode = (37 * hashCode) + ((this.application_version != null) ? this.application_version.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.application_version_id != null) ? this.application_version_id.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.date != null) ? this.date.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.package_name != null) ? this.package_name.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.uid != null) ? this.uid.hashCode() : 0);
            // The Double fields hash through Double.hashCode, which is derived from the bit
            // pattern, so 0.0 and -0.0 give different hashes.
            hashCode = (37 * hashCode) + ((this.battery != null) ? this.battery.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.back_battery != null) ? this.back_battery.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.cpu != null) ? this.cpu.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.back_cpu != null) ? this.back_cpu.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.memory != null) ? this.memory.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.data != null) ? this.data.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.crash_count != null) ? this.crash_count.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.mobile_data != null) ? this.mobile_data.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.wifi_data != null) ? this.wifi_data.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.back_memory != null) ? this.back_memory.hashCode() : 0);
            hashCode = (37 * hashCode) + ((this.back_data != null) ? this.back_data.hashCode() : 0);
            // Caching is safe here because every field is final, so the value can never go stale.
            super.hashCode = hashCode;
        }

        return hashCode;

    }

    /**
     * Builder for an ApplicationLogMessage
     */
    public static final class Builder extends Message.Builder<ApplicationLogMessage> {

        /**
         * These fields are public and mutable, so callers may assign them directly instead of
         * using the setters. Each one mirrors the final message field of the same name, which
         * build copies at the moment it is called.
         */
        public Integer id;
        public String application_version;
        public Integer application_version_id;
        public Long date;
        public String package_name;
        public Integer uid;
        public Double battery;
        public Double back_battery;
        public Double cpu;
        public Double back_cpu;
        public Double memory;
        public Double data;
        public Integer crash_count;
        public Double mobile_data;
        public Double wifi_data;
        public Double back_memory;
        public Double back_data;

        /**
         * Starts with every field null. A build with no setter calls gives a message whose fields
         * are all null, not one filled with the DEFAULT_ values.
         */
        public Builder() {
        }
        /**
         * Copies every field of an existing message so that a caller can change a few values and
         * build a modified copy. The message itself is passed up to the Message.Builder base
         * before the field copy.
         */
        public Builder(ApplicationLogMessage applicationLogMessage) {
            super(applicationLogMessage);
            // A null argument skips the copy and leaves all fields null, which makes this
            // constructor behave like the no-argument one.
            if (applicationLogMessage != null) {
                this.id = applicationLogMessage.id;
                this.application_version = applicationLogMessage.application_version;
                this.application_version_id = applicationLogMessage.application_version_id;
                this.date = applicationLogMessage.date;
                this.package_name = applicationLogMessage.package_name;
                this.uid = applicationLogMessage.uid;
                this.battery = applicationLogMessage.battery;
                this.back_battery = applicationLogMessage.back_battery;
                this.cpu = applicationLogMessage.cpu;
                this.back_cpu = applicationLogMessage.back_cpu;
                this.memory = applicationLogMessage.memory;
                this.data = applicationLogMessage.data;
                this.crash_count = applicationLogMessage.crash_count;
                this.mobile_data = applicationLogMessage.mobile_data;
                this.wifi_data = applicationLogMessage.wifi_data;
                this.back_memory = applicationLogMessage.back_memory;
                this.back_data = applicationLogMessage.back_data;
            }
        }

        /**
         * Each setter assigns one field and returns this same builder, so calls can be chained in
         * any order. A later call to the same setter overwrites the earlier value, and passing
         * null clears the field.
         */
        public Builder application_version(String applicationVersion) {
            this.application_version = applicationVersion;
            return this;
        }

        public Builder application_version_id(Integer applicationVersionId) {
            this.application_version_id = applicationVersionId;
            return this;
        }

        public Builder back_battery(Double backBattery) {
            this.back_battery = backBattery;
            return this;
        }

        public Builder back_cpu(Double backCPU) {
            this.back_cpu = backCPU;
            return this;
        }

        public Builder back_data(Double backData) {
            this.back_data = backData;
            return this;
        }

        public Builder back_memory(Double backMemory) {
            this.back_memory = backMemory;
            return this;
        }

        public Builder battery(Double battery) {
            this.battery = battery;
            return this;
        }

        /**
         * Performs no required-field or range check, so any field may be null. The builder stays
         * usable after this call, and later changes to it do not reach messages that were already
         * built.
         */
        public ApplicationLogMessage build() {
            return new ApplicationLogMessage(this);
        }

        public Builder cpu(Double cpu) {
            this.cpu = cpu;
            return this;
        }

        /**
         * Takes any Integer, negative values included; nothing here limits the count.
         */
        public Builder crash_count(Integer crashCount) {
            this.crash_count = crashCount;
            return this;
        }

        public Builder data(Double data) {
            this.data = data;
            return this;
        }

        /**
         * Accepts any Long. No unit is enforced here, and the stored value is exactly what the
         * caller passes.
         */
        public Builder date(Long date) {
            this.date = date;
            return this;
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder memory(Double memory) {
            this.memory = memory;
            return this;
        }

        public Builder mobile_data(Double mobileData) {
            this.mobile_data = mobileData;
            return this;
        }

        public Builder package_name(String packageName) {
            this.package_name = packageName;
            return this;
        }

        public Builder uid(Integer uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Like the other setters, this one simply records the value; the separate mobile and Wi-Fi
         * figures are not summed or checked against the data fields.
         */
        public Builder wifi_data(Double wifiData) {
            this.wifi_data = wifiData;
            return this;
        }
    }
}
