package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable builder for ApplicationInfoMessage. Its fields are public, so callers may assign them
 * directly and bypass the setters.
 */
public final class ApplicationInfoMessage$Builder extends Message$Builder<ApplicationInfoMessage> {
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

    public ApplicationInfoMessage$Builder() {
    }

    /**
     * A null message leaves every field null, the same as the no-argument constructor.
     * super(message) runs first, as Java requires.
     */
    public ApplicationInfoMessage$Builder(ApplicationInfoMessage message) {
        super(message);
        if (message != null) {
            this.id = message.id;
            this.name = message.name;
            this.package_name = message.package_name;
            this.version_name = message.version_name;
            this.version_code = message.version_code;
            // Lists go through copyOf, while scalars are assigned from the message as they are.
            this.permissions = ApplicationInfoMessage.copyOf(message.permissions);
            this.analytic_providers = ApplicationInfoMessage.copyOf(message.analytic_providers);
            this.package_names = ApplicationInfoMessage.copyOf(message.package_names);
            this.app_labels = ApplicationInfoMessage.copyOf(message.app_labels);
            this.application_version_id = message.application_version_id;
            this.category = message.category;
            this.m2_category = message.m2_category;
        }
    }

    /**
     * Scalar setters accept null, which clears the field. Each setter returns this for chaining.
     */
    public ApplicationInfoMessage$Builder id(Integer id) {
        this.id = id;
        return this;
    }

    public ApplicationInfoMessage$Builder name(String name) {
        this.name = name;
        return this;
    }

    public ApplicationInfoMessage$Builder package_name(String package_name) {
        this.package_name = package_name;
        return this;
    }

    public ApplicationInfoMessage$Builder version_name(String version_name) {
        this.version_name = version_name;
        return this;
    }

    public ApplicationInfoMessage$Builder version_code(Integer version_code) {
        this.version_code = version_code;
        return this;
    }

    /**
     * List setters pass the list through checkForNulls. build() does not repeat that check, so a
     * list assigned straight to the public field skips it.
     */
    public ApplicationInfoMessage$Builder permissions(List<String> permissions) {
        this.permissions = checkForNulls(permissions);
        return this;
    }

    public ApplicationInfoMessage$Builder analytic_providers(List<String> analytic_providers) {
        this.analytic_providers = checkForNulls(analytic_providers);
        return this;
    }

    public ApplicationInfoMessage$Builder package_names(List<String> package_names) {
        this.package_names = checkForNulls(package_names);
        return this;
    }

    public ApplicationInfoMessage$Builder app_labels(List<String> app_labels) {
        this.app_labels = checkForNulls(app_labels);
        return this;
    }

    public ApplicationInfoMessage$Builder application_version_id(Integer application_version_id) {
        this.application_version_id = application_version_id;
        return this;
    }

    public ApplicationInfoMessage$Builder category(Integer category) {
        this.category = category;
        return this;
    }

    public ApplicationInfoMessage$Builder m2_category(Integer m2_category) {
        this.m2_category = m2_category;
        return this;
    }

    /**
     * Fields are read when build() runs, so the builder can be changed and built again. Scalars in
     * messages built earlier keep their values.
     */
    @Override
    public ApplicationInfoMessage build() {
        return new ApplicationInfoMessage(this);
    }
}
