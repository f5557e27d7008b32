/*
 * Defines an immutable Wire protobuf message describing an application, with a mutable Builder
 * used to assemble it. A caller fills Builder fields through chained setters, then build() passes
 * the builder to the package-private constructor. That constructor copies each value into a final
 * field and registers the builder with setBuilder. The four repeated string fields go through
 * immutableCopyOf on the way into a message, and through copyOf when a Builder is seeded from an
 * existing message. equals and hashCode cover all twelve fields, and hashCode caches its result in
 * the inherited hashCode field.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ApplicationInfoMessage extends Message {

    /**
     * Default values for each field; the constructors never substitute them, so a scalar left
     * unset in the Builder stays null in the built message.
     */
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PACKAGE_NAME = "";
    public static final String DEFAULT_VERSION_NAME = "";
    public static final Integer DEFAULT_ID = 0;
    public static final Integer DEFAULT_VERSION_CODE = 0;
    public static final List<String> DEFAULT_PERMISSIONS = Collections.emptyList();
    public static final List<String> DEFAULT_ANALYTIC_PROVIDERS = Collections.emptyList();
    public static final List<String> DEFAULT_PACKAGE_NAMES = Collections.emptyList();
    public static final List<String> DEFAULT_APP_LABELS = Collections.emptyList();
    public static final Integer DEFAULT_APPLICATION_VERSION_ID = 0;
    public static final Integer DEFAULT_CATEGORY = 0;
    public static final Integer DEFAULT_M2_CATEGORY = 0;
    /**
     * Field tags are the wire identity: they run 1 to 9 and then jump to 17, 18 and 19. Encoded
     * data depends on these numbers rather than on declaration order, so changing one stops
     * previously encoded messages from reading back into the same fields.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String name;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String package_name;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String version_name;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer version_code;
    /**
     * A REPEATED STRING field carries zero or more strings under the same tag, kept in list order.
     */
    @ProtoField(tag = 6, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public final List<String> permissions;
    @ProtoField(tag = 7, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public final List<String> analytic_providers;
    @ProtoField(tag = 8, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public final List<String> package_names;
    @ProtoField(tag = 9, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public final List<String> app_labels;
    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public final Integer application_version_id;
    @ProtoField(tag = 18, type = Message.Datatype.INT32)
    public final Integer category;
    @ProtoField(tag = 19, type = Message.Datatype.INT32)
    public final Integer m2_category;

    /**
     * Scalars are stored exactly as given, including null; each of the four lists is passed
     * through immutableCopyOf instead of being assigned directly.
     */
    public ApplicationInfoMessage(Integer id, String name, String package_name, String version_name, Integer version_code, List<String> permissions, List<String> analytic_providers, List<String> package_names, List<String> app_labels, Integer application_version_id, Integer category, Integer m2_category) {
        this.id = id;
        this.name = name;
        this.package_name = package_name;
        this.version_name = version_name;
        this.version_code = version_code;
        this.permissions = immutableCopyOf(permissions);
        this.analytic_providers = immutableCopyOf(analytic_providers);
        this.package_names = immutableCopyOf(package_names);
        this.app_labels = immutableCopyOf(app_labels);
        this.application_version_id = application_version_id;
        this.category = category;
        this.m2_category = m2_category;
    }

    /**
     * Delegates to the public constructor with the builder's current values, then hands the
     * builder to setBuilder. Reassigning builder fields after this point doesn't change the
     * references already stored in this message.
     */
    ApplicationInfoMessage(Builder builder) {
        this(builder.id, builder.name, builder.package_name, builder.version_name, builder.version_code, builder.permissions, builder.analytic_providers, builder.package_names, builder.app_labels, builder.application_version_id, builder.category, builder.m2_category);
        setBuilder(builder);
    }

    /**
     * Equal only to another ApplicationInfoMessage whose twelve fields all match pairwise through
     * the inherited equals helper; the && chain stops at the first mismatch.
     */
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApplicationInfoMessage)) {
            return false;
        }
        ApplicationInfoMessage applicationInfoMessage = (ApplicationInfoMessage) obj;
        if (!(equals(this.id, applicationInfoMessage.id) && equals(this.name, applicationInfoMessage.name) && equals(this.package_name, applicationInfoMessage.package_name) && equals(this.version_name, applicationInfoMessage.version_name) && equals(this.version_code, applicationInfoMessage.version_code) && equals(this.permissions, applicationInfoMessage.permissions) && equals(this.analytic_providers, applicationInfoMessage.analytic_providers) && equals(this.package_names, applicationInfoMessage.package_names) && equals(this.app_labels, applicationInfoMessage.app_labels) && equals(this.application_version_id, applicationInfoMessage.application_version_id) && equals(this.category, applicationInfoMessage.category) && equals(this.m2_category, applicationInfoMessage.m2_category))) {
            z = false;
        }
        return z;
    }

    /**
     * A cached value of 0 counts as not yet computed, so a message whose hash happens to be 0
     * recomputes it on every call.
     */
    public int hashCode() {
        int i3 = this.hashCode;
        if (i3 != 0) {
            return i3;
        }
        int i4;
        // Folds id through version_code with a multiply-by-37 chain, a null scalar counting as 0;
        // name + id*37 is just the first step of that chain written in reverse order.
        int hashCode = ((((((((this.name != null ? this.name.hashCode() : 0) + ((this.id != null ? this.id.hashCode() : 0) * 37)) * 37) + (this.package_name != null ? this.package_name.hashCode() : 0)) * 37) + (this.version_name != null ? this.version_name.hashCode() : 0)) * 37) + (this.version_code != null ? this.version_code.hashCode() : 0)) * 37;
        // A null list contributes 1, the same value List.hashCode gives an empty list, so a null
        // list and an empty one hash alike.
        if (this.permissions != null) {
            i4 = this.permissions.hashCode();
        } else {
            i4 = 1;
        }
        hashCode = (hashCode + i4) * 37;
        if (this.analytic_providers != null) {
            i4 = this.analytic_providers.hashCode();
        } else {
            i4 = 1;
        }
        // The locals i4 and hashCode swap roles here and in the next steps, but each step still
        // computes previous * 37 + next field, ending with app_labels.
        i4 = (hashCode + i4) * 37;
        if (this.package_names != null) {
            hashCode = this.package_names.hashCode();
        } else {
            hashCode = 1;
        }
        i4 = (i4 + hashCode) * 37;
        if (this.app_labels != null) {
            hashCode = this.app_labels.hashCode();
        } else {
            hashCode = 1;
        }
        hashCode = ((((hashCode + i4) * 37) + (this.application_version_id != null ? this.application_version_id.hashCode() : 0)) * 37) + (this.category != null ? this.category.hashCode() : 0);
        // Example: with every scalar null and every list null or empty, the lists take the chain
        // to 1, 38, 1407 and 52060. Then 52060*37*37 = 71270140, and 71270140*37 = 2636995180,
        // which overflows int to -1657972116.
        i3 = (this.m2_category != null ? this.m2_category.hashCode() : 0) + (hashCode * 37);
        this.hashCode = i3;
        return i3;
    }

    /**
     * Mutable counterpart of the message; its public fields start null, and each setter returns
     * this so calls can be chained before build().
     */
    public static final class Builder extends Message.Builder<ApplicationInfoMessage> {
        public Integer id;
        public List<String> permissions;
        public String package_name;
        public Integer application_version_id;
        public List<String> package_names;
        public List<String> analytic_providers;
        public String name;
        public Integer category;
        public Integer version_code;
        public Integer m2_category;
        public List<String> app_labels;
        public String version_name;

        public Builder() {
        }

        /**
         * Seeds the builder from an existing message so it can be changed and rebuilt; a null
         * message leaves every field null, and the lists are taken through copyOf.
         */
        public Builder(ApplicationInfoMessage message) {
            super(message);
            if (message != null) {
                this.id = message.id;
                this.name = message.name;
                this.package_name = message.package_name;
                this.version_name = message.version_name;
                this.version_code = message.version_code;
                this.permissions = ApplicationInfoMessage.copyOf(message.permissions);
                this.analytic_providers = ApplicationInfoMessage.copyOf(message.analytic_providers);
                this.package_names = ApplicationInfoMessage.copyOf(message.package_names);
                this.app_labels = ApplicationInfoMessage.copyOf(message.app_labels);
                this.application_version_id = message.application_version_id;
                this.category = message.category;
                this.m2_category = message.m2_category;
            }
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder package_name(String package_name) {
            this.package_name = package_name;
            return this;
        }

        public Builder version_name(String version_name) {
            this.version_name = version_name;
            return this;
        }

        public Builder version_code(Integer version_code) {
            this.version_code = version_code;
            return this;
        }

        /**
         * The list setters pass their argument through checkForNulls before storing it, unlike the
         * scalar setters, which store the value directly.
         */
        public Builder permissions(List<String> permissions) {
            this.permissions = checkForNulls(permissions);
            return this;
        }

        public Builder analytic_providers(List<String> analytic_providers) {
            this.analytic_providers = checkForNulls(analytic_providers);
            return this;
        }

        public Builder package_names(List<String> package_names) {
            this.package_names = checkForNulls(package_names);
            return this;
        }

        public Builder app_labels(List<String> app_labels) {
            this.app_labels = checkForNulls(app_labels);
            return this;
        }

        public Builder application_version_id(Integer application_version_id) {
            this.application_version_id = application_version_id;
            return this;
        }

        public Builder category(Integer category) {
            this.category = category;
            return this;
        }

        public Builder m2_category(Integer m2_category) {
            this.m2_category = m2_category;
            return this;
        }

        /**
         * Each call creates a new message from the builder's state at that moment, so one builder
         * can produce several messages.
         */
        @Override
        public ApplicationInfoMessage build() {
            return new ApplicationInfoMessage(this);
        }
    }
}
