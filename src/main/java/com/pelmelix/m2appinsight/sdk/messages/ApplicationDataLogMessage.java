/*
 * Carries one application usage log as an immutable Wire protobuf message of twenty-two optional
 * numeric and string fields. A caller fills the nested Builder's public fields, directly or
 * through its chained setters, or seeds them from an existing message with the copy constructor.
 * build() then passes every field, in declaration order, to the package-private constructor, which
 * stores them unchanged and passes the builder to setBuilder. equals compares all twenty-two
 * fields and hashCode folds the same fields into a hash cached on the instance.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplicationDataLogMessage extends Message {

    /**
     * The constructors here never read the DEFAULT_ constants, so a field left unset on the
     * Builder stays null in the built message rather than taking these values; callers that want a
     * fallback must apply it themselves.
     */
    public static final Integer DEFAULT_ID = 0;

    public static final Integer DEFAULT_APPLICATION_VERSION_ID = 0;

    public static final Long DEFAULT_DATE = 0L;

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

    public static final Integer DEFAULT_CODE_SIZE = 0;

    public static final Integer DEFAULT_DATA_SIZE = 0;

    public static final Integer DEFAULT_CACHE_SIZE = 0;

    public static final Integer DEFAULT_OTHER_SIZE = 0;

    public static final String DEFAULT_APPLICATION_PACKAGE_NAME = "";

    public static final String DEFAULT_APPLICATION_VERSION = "";

    public static final Long DEFAULT_RUN_TIME = 0L;

    public static final Long DEFAULT_FRONT_RUN_TIME = 0L;

    /**
     * Tags run from 1 to 3 and then from 17 to 35. Only these numbers identify values when
     * encoded, so renumbering a field makes logs encoded earlier decode into the wrong field or
     * not at all.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer application_version_id;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long date;

    /**
     * DOUBLE fields encode as fixed 64-bit values. The INT32 and INT64 fields use protobuf
     * varints, where small non-negative values are short and any negative value takes ten bytes.
     */
    @ProtoField(tag = 17, type = Message.Datatype.DOUBLE)
    public final Double battery;

    @ProtoField(tag = 18, type = Message.Datatype.DOUBLE)
    public final Double back_battery;

    @ProtoField(tag = 19, type = Message.Datatype.DOUBLE)
    public final Double cpu;

    @ProtoField(tag = 20, type = Message.Datatype.DOUBLE)
    public final Double back_cpu;

    @ProtoField(tag = 21, type = Message.Datatype.DOUBLE)
    public final Double memory;

    @ProtoField(tag = 22, type = Message.Datatype.DOUBLE)
    public final Double data;

    @ProtoField(tag = 23, type = Message.Datatype.INT32)
    public final Integer crash_count;

    @ProtoField(tag = 24, type = Message.Datatype.DOUBLE)
    public final Double mobile_data;

    @ProtoField(tag = 25, type = Message.Datatype.DOUBLE)
    public final Double wifi_data;

    @ProtoField(tag = 26, type = Message.Datatype.DOUBLE)
    public final Double back_memory;

    @ProtoField(tag = 27, type = Message.Datatype.DOUBLE)
    public final Double back_data;

    @ProtoField(tag = 28, type = Message.Datatype.INT32)
    public final Integer code_size;

    @ProtoField(tag = 29, type = Message.Datatype.INT32)
    public final Integer data_size;

    @ProtoField(tag = 30, type = Message.Datatype.INT32)
    public final Integer cache_size;

    @ProtoField(tag = 31, type = Message.Datatype.INT32)
    public final Integer other_size;

    /**
     * STRING fields encode as length-prefixed UTF-8.
     */
    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public final String application_package_name;

    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public final String application_version;

    @ProtoField(tag = 34, type = Message.Datatype.INT64)
    public final Long run_time;

    @ProtoField(tag = 35, type = Message.Datatype.INT64)
    public final Long front_run_time;

    /**
     * Every argument is stored as given, nulls included, with no range or default checks. Many
     * neighbouring parameters share a type (runs of Double, then Integer, then Long), so swapping
     * two arguments here or in the Builder delegation below still compiles but silently moves
     * values into the wrong fields.
     */
    public ApplicationDataLogMessage(Integer id, Integer application_version_id, Long date,
                                     Double battery, Double back_battery, Double cpu,
                                     Double back_cpu, Double memory, Double data,
                                     Integer crash_count, Double mobile_data, Double wifi_data,
                                     Double back_memory, Double back_data,
                                     Integer code_size, Integer data_size,
                                     Integer cache_size, Integer other_size,
                                     String application_package_name, String application_version,
                                     Long run_time, Long front_run_time) {
        this.id = id;
        this.application_version_id = application_version_id;
        this.date = date;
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
        this.code_size = code_size;

        this.data_size = data_size;
        this.cache_size = cache_size;
        this.other_size = other_size;
        this.application_package_name = application_package_name;
        this.application_version = application_version;

        this.run_time = run_time;
        this.front_run_time = front_run_time;
    }

    /**
     * Builder fields are read in exactly the constructor's parameter order. setBuilder runs only
     * after the fields are assigned, because the delegating this(...) call must come first.
     */
    ApplicationDataLogMessage(Builder builder) {
        this(builder.id, builder.application_version_id, builder.date,
                builder.battery, builder.back_battery, builder.cpu, builder.back_cpu, builder.memory, builder.data,
                builder.crash_count, builder.mobile_data, builder.wifi_data, builder.back_memory, builder.back_data,
                builder.code_size, builder.data_size, builder.cache_size, builder.other_size,
                builder.application_package_name, builder.application_version, builder.run_time, builder.front_run_time
        );
        setBuilder(builder);
    }

    /**
     * Each field goes through the base class's null-safe equals helper, so two nulls match and
     * null never matches a value. Double fields follow Double.equals: NaN equals NaN, and 0.0
     * differs from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ApplicationDataLogMessage)) return false;
        ApplicationDataLogMessage o2 = (ApplicationDataLogMessage) o;

        return equals(id, o2.id) &&
                equals(application_version_id, o2.application_version_id) &&
                equals(date, o2.date) &&
                equals(battery, o2.battery) &&
                equals(back_battery, o2.back_battery) &&
                equals(cpu, o2.cpu) &&
                equals(back_cpu, o2.back_cpu) &&
                equals(memory, o2.memory) &&
                equals(data, o2.data) &&
                equals(crash_count, o2.crash_count) &&

                equals(mobile_data, o2.mobile_data) &&
                equals(wifi_data, o2.wifi_data) &&
                equals(back_memory, o2.back_memory) &&
                equals(back_data, o2.back_data) &&
                equals(code_size, o2.code_size) &&

                equals(data_size, o2.data_size) &&
                equals(cache_size, o2.cache_size) &&
                equals(other_size, o2.other_size) &&
                equals(application_package_name, o2.application_package_name) &&
                equals(application_version, o2.application_version) &&

                equals(run_time, o2.run_time) &&
                equals(front_run_time, o2.front_run_time)
                ;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning "not computed". Each
        // step multiplies by 37 and adds the next field's hash, counting null as 0. Int overflow
        // wraps silently. Example: with id 2, application_version_id 3 and everything else null,
        // the running value is 2, then 2 * 37 + 3 = 77, then 77 * 37 = 2849 after date, and it
        // keeps multiplying for the remaining nineteen fields.
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (application_version_id != null ? application_version_id.hashCode() : 0);
            result = result * 37 + (date != null ? date.hashCode() : 0);
            result = result * 37 + (battery != null ? battery.hashCode() : 0);
            result = result * 37 + (back_battery != null ? back_battery.hashCode() : 0);
            result = result * 37 + (cpu != null ? cpu.hashCode() : 0);
            result = result * 37 + (back_cpu != null ? back_cpu.hashCode() : 0);
            result = result * 37 + (memory != null ? memory.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            result = result * 37 + (crash_count != null ? crash_count.hashCode() : 0);

            result = result * 37 + (mobile_data != null ? mobile_data.hashCode() : 0);
            result = result * 37 + (wifi_data != null ? wifi_data.hashCode() : 0);
            result = result * 37 + (back_memory != null ? back_memory.hashCode() : 0);
            result = result * 37 + (back_data != null ? back_data.hashCode() : 0);
            result = result * 37 + (code_size != null ? code_size.hashCode() : 0);

            result = result * 37 + (data_size != null ? data_size.hashCode() : 0);
            result = result * 37 + (cache_size != null ? cache_size.hashCode() : 0);
            result = result * 37 + (other_size != null ? other_size.hashCode() : 0);
            result = result * 37 + (application_package_name != null ? application_package_name.hashCode() : 0);
            result = result * 37 + (application_version != null ? application_version.hashCode() : 0);

            // Any field added to hashCode must also be compared in equals; otherwise messages that
            // compare equal could hash differently. Fields hashed here must therefore stay in step
            // with those checked in equals.
            result = result * 37 + (run_time != null ? run_time.hashCode() : 0);
            result = result * 37 + (front_run_time != null ? front_run_time.hashCode() : 0);

            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable collector for ApplicationDataLogMessage. Fields are public and can be assigned
     * directly as well as through the setters. One builder can produce several messages: each
     * build() snapshots the values current at that moment, and later setter calls do not affect
     * messages already built.
     */
    public static final class Builder extends Message.Builder<ApplicationDataLogMessage> {

        public Integer id;
        public Integer application_version_id;
        public Long date;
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
        public Integer code_size;

        public Integer data_size;
        public Integer cache_size;
        public Integer other_size;

        public String application_package_name;
        public String application_version;

        public Long run_time;
        public Long front_run_time;

        public Builder() {
        }

        /**
         * A null source leaves every field null. Otherwise all twenty-two fields are copied by
         * reference; that is harmless because they are immutable boxed numbers and strings.
         * super(...) also receives the source, so state the base class keeps travels with the
         * field copies.
         */
        public Builder(ApplicationDataLogMessage applicationDataLogMessage) {
            super(applicationDataLogMessage);
            if (applicationDataLogMessage != null) {
                this.id = applicationDataLogMessage.id;
                this.application_version_id = applicationDataLogMessage.application_version_id;
                this.date = applicationDataLogMessage.date;
                this.battery = applicationDataLogMessage.battery;
                this.back_battery = applicationDataLogMessage.back_battery;
                this.cpu = applicationDataLogMessage.cpu;
                this.back_cpu = applicationDataLogMessage.back_cpu;
                this.memory = applicationDataLogMessage.memory;
                this.data = applicationDataLogMessage.data;
                this.crash_count = applicationDataLogMessage.crash_count;

                this.mobile_data = applicationDataLogMessage.mobile_data;
                this.wifi_data = applicationDataLogMessage.wifi_data;
                this.back_memory = applicationDataLogMessage.back_memory;
                this.back_data = applicationDataLogMessage.back_data;
                this.code_size = applicationDataLogMessage.code_size;

                this.data_size = applicationDataLogMessage.data_size;
                this.cache_size = applicationDataLogMessage.cache_size;
                this.other_size = applicationDataLogMessage.other_size;
                this.application_package_name = applicationDataLogMessage.application_package_name;
                this.application_version = applicationDataLogMessage.application_version;

                this.run_time = applicationDataLogMessage.run_time;
                this.front_run_time = applicationDataLogMessage.front_run_time;
            }
        }

        /**
         * Each setter overwrites its single field, accepts null to clear it, and returns this, so
         * calls can be chained before build().
         */
        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder application_version_id(Integer application_version_id) {
            this.application_version_id = application_version_id;
            return this;
        }

        public Builder date(Long date) {
            this.date = date;
            return this;
        }

        public Builder battery(Double battery) {
            this.battery = battery;
            return this;
        }

        public Builder back_battery(Double back_battery) {
            this.back_battery = back_battery;
            return this;
        }

        /**
         * The CPU, memory and data setters each store a Double; the back_ variants fill separate
         * fields with their own tags, so a value set on one is never reflected in the other.
         */
        public Builder cpu(Double cpu) {
            this.cpu = cpu;
            return this;
        }

        public Builder back_cpu(Double back_cpu) {
            this.back_cpu = back_cpu;
            return this;
        }

        public Builder memory(Double memory) {
            this.memory = memory;
            return this;
        }

        public Builder data(Double data) {
            this.data = data;
            return this;
        }

        public Builder crash_count(Integer crash_count) {
            this.crash_count = crash_count;
            return this;
        }

        public Builder mobile_data(Double mobile_data) {
            this.mobile_data = mobile_data;
            return this;
        }

        public Builder wifi_data(Double wifi_data) {
            this.wifi_data = wifi_data;
            return this;
        }

        public Builder back_memory(Double back_memory) {
            this.back_memory = back_memory;
            return this;
        }

        public Builder back_data(Double back_data) {
            this.back_data = back_data;
            return this;
        }

        /**
         * The four size setters take Integer values encoded as INT32, so a count larger than
         * Integer.MAX_VALUE cannot be represented and must be clamped or converted by the caller
         * before it is set.
         */
        public Builder code_size(Integer code_size) {
            this.code_size = code_size;
            return this;
        }

        public Builder data_size(Integer data_size) {
            this.data_size = data_size;
            return this;
        }

        public Builder cache_size(Integer cache_size) {
            this.cache_size = cache_size;
            return this;
        }

        public Builder other_size(Integer other_size) {
            this.other_size = other_size;
            return this;
        }

        public Builder application_package_name(String application_package_name) {
            this.application_package_name = application_package_name;
            return this;
        }

        public Builder application_version(String application_version) {
            this.application_version = application_version;
            return this;
        }

        /**
         * run_time and front_run_time are independent INT64 fields; nothing here requires one to
         * be smaller than the other.
         */
        public Builder run_time(Long run_time) {
            this.run_time = run_time;
            return this;
        }

        public Builder front_run_time(Long front_run_time) {
            this.front_run_time = front_run_time;
            return this;
        }

        /**
         * No field is required or validated. A builder with nothing set yields a message whose
         * fields are all null, which equals any other empty ApplicationDataLogMessage.
         */
        public ApplicationDataLogMessage build() {
            return new ApplicationDataLogMessage(this);
        }
    }
}
