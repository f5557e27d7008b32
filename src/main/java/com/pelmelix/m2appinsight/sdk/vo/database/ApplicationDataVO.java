/*
 * Gathers what is known about one installed app: identity, version and install dates, storage
 * sizes, resource figures with sample counts, crash counts, permission and analytics strings, and
 * the flag outcome. Package names and labels are kept as de-duplicated lists that can be loaded
 * from, or joined into, comma strings. Permissions and analytics providers live in plain strings
 * that are appended to and split on demand. combineSharedApp merges a second record into this one,
 * and toMessage turns the identity, permissions, providers, package names and labels into an
 * ApplicationInfoMessage.
 */
package com.pelmelix.m2appinsight.sdk.vo.database;

import android.text.TextUtils;

import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationInfoMessage;
import com.pelmelix.m2appinsight.sdk.utility.AppStorageGrabber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplicationDataVO {
    public int id;
    public int application_version_id;
    public int typeOfApp = 2;
    public boolean installed = false;
    public int uid = 0;
    public String app_label = "";
    public String package_name = "";
    /**
     * The add methods keep both lists free of duplicates by testing with contains, so each insert
     * scans the whole list.
     */
    private List<String> packageNamesList = new ArrayList<String>();
    private List<String> appLabelsList = new ArrayList<String>();
    private List<String> permissionsList;
    private List<String> analyticProvidersList;
    public int category;
    public int m2_category;
    public int exclude;
    public Long install_date = 0L;
    public Long last_update = 0L;
    public int version_code;
    public String version_name = "";
    public int total_updates = 0;
    public double update_frequency;
    public long totalStorageSize = 0L;
    public long code_size;
    public long cache_size;
    public long data_size;
    public long other_size;
    public long total_time = 0L;
    public long front_runtime = 0L;
    public double cpu = 0.0;
    public int cpu_count = 0;
    public double back_cpu = 0.0;
    public double memory = 0.0;
    public int memory_count = 0;
    public double back_memory = 0.0;
    public double battery = 0.0;
    public int battery_count = 0;
    public double back_battery = 0.0;
    public double data = 0.0;
    public int data_count = 0;
    public double back_data = 0.0;
    public Long last_crash_date = 0L;
    public int crash_count = 0;
    public int total_crash_count = 0;
    public double total_score;
    public int flag_status;
    public String flag_message = "";
    public String permissions = "";
    /**
     * null means the weight has not been computed yet; getPermissionWeight fills it on first use.
     */
    private Integer permission_weight = null;
    private int notification_score;
    public String analytic_providers = "";
    public long lastTimeUsed;

    /**
     * lastTimeUsed starts at the construction time, in epoch milliseconds.
     */
    public ApplicationDataVO(){
        permission_weight = null;
        lastTimeUsed = System.currentTimeMillis();
    }

    /**
     * A label that equals one already present is ignored, and the list keeps first-seen order.
     */
    public void addAppLabelToList(String label){
        if(!appLabelsList.contains(label)){
            appLabelsList.add(label);
        }
    }

    public void addAppLabelsToList(List<String> labels){
        for (String label: labels){
            addAppLabelToList(label);
        }
    }

    public void addPackageNameToList(String pkgName){
        if(!packageNamesList.contains(pkgName)){
            packageNamesList.add(pkgName);
        }
    }

    public void addPackageNamesToList(List<String> pkgNames){
        for (String appLabel: pkgNames){
            addPackageNameToList(appLabel);
        }
    }

    public List<String> getAppLabelsList() {
        if (appLabelsList == null) {
            appLabelsList = new ArrayList<String>();
        }
        return appLabelsList;
    }

    public String getAppLabelsListAsString() {
        return TextUtils.join(",", appLabelsList);
    }

    public List<String> getPackageNamesList() {
        if (packageNamesList == null)
            packageNamesList = new ArrayList<String>();
        return packageNamesList;
    }

    public String getPackageNamesListAsString() {
        return TextUtils.join(",", packageNamesList);
    }

    /**
     * Adds to the existing list without clearing it. An empty string still yields one empty entry,
     * because String.split returns a single empty element, so setAppLabelsList("") stores "".
     */
    public void setAppLabelsList(String labels) {
        String[] labelsArray = labels.split(",");
        for (String label: labelsArray) {
            addAppLabelToList(label);
        }
    }

    /**
     * Same rules as setAppLabelsList: it merges rather than replaces. A trailing comma adds no
     * extra entry, because split drops trailing empty strings, so "a,b," adds only a and b.
     */
    public void setPackageNamesList(String pkgNames) {
        String[] pkgNamesArray = pkgNames.split(",");
        for (String packageName: pkgNamesArray) {
            addPackageNameToList(packageName);
        }
    }

    public void clearPackageNameList() {
        packageNamesList.clear();
    }

    public void clearAppLabelList() {
        appLabelsList.clear();
    }

    /**
     * Each call splits permissions on commas and refills the cached list with the parts.
     */
    public List<String> getPermissionsList() {
        if (permissionsList == null) {
            permissionsList = new ArrayList<String>();
        }
        permissionsList.clear();
        if (permissions != null) {
            permissionsList.addAll(Arrays.asList(permissions.split(",")));
        }
        return permissionsList;
    }

    /**
     * Splits on single spaces and appends each part not yet present, separated by a space.
     * Presence is a substring test on the whole string, so a name that occurs inside one already
     * stored is skipped. An empty string or the No_Permissions marker is replaced outright:
     * "No_Permissions" plus "A B" gives "A B".
     */
    public void appendNewPermissions(String incomingPermissions){
        for(String temp : incomingPermissions.split(" ")){
            if(!permissions.contains(temp)) {
                if(!permissions.equals("") && !permissions.equals("No_Permissions"))
                    permissions += " " + temp;
                else
                    permissions = temp;
            }
        }
    }

    /**
     * Array form, with the same substring test and marker replacement as the string overload.
     */
    public void appendNewPermissions(String[] incomingPermissions){
        for(String temp : incomingPermissions){
            if(!permissions.contains(temp)) {
                if(!permissions.equals("") && !permissions.equals("No_Permissions"))
                    permissions += " " + temp;
                else
                    permissions = temp;
            }
        }
    }

    public List<String> getAnalyticProvidersList() {
        if (analyticProvidersList == null) {
            analyticProvidersList = new ArrayList<String>();
        }
        analyticProvidersList.clear();
        if (analytic_providers != null) {
            analyticProvidersList.addAll(Arrays.asList(analytic_providers.split(",")));
        }
        return analyticProvidersList;
    }

    /**
     * Providers are split on and joined with ", ". An empty or single-space string is replaced by
     * the first new provider, and presence is again a substring test.
     */
    public void appendAnalyticProviders(String incomingProviders){
        for(String temp : incomingProviders.split(", ")){
            if(!analytic_providers.contains(temp)){
                if(!analytic_providers.equals("") && !analytic_providers.equals(" ")) {
                    analytic_providers += ", " + temp;
                }
                else
                    analytic_providers = temp;
            }
        }
    }

    /**
     * Computed once from the space-separated permissions through
     * AppDatabaseHelper.sumPermissionValues and then cached. Later appendNewPermissions calls do
     * not change the value this object returns.
     */
    public int getPermissionWeight(){
        if(permission_weight == null)
            permission_weight = AppDatabaseHelper.sumPermissionValues(permissions.split(" "));
        return permission_weight;
    }

    /**
     * These are substring checks, so any permission containing the marker text counts. A string
     * containing INSTALL_SHORTCUT and NOTIFICATION scores 5 + 3 = 8, and the maximum is 10.
     */
    public int getNotificationScore(){
        int weight = 0;
        if(permissions.contains("INSTALL_SHORTCUT")){
            weight += 5;
        }
        if(permissions.contains("STATUS_BAR")){
            weight += 2;
        }
        if(permissions.contains("NOTIFICATION")){
            weight += 3;
        }
        return weight;
    }

    /**
     * Each list getter runs here, so the permission and provider lists are rebuilt from their
     * strings on every call.
     */
    public ApplicationInfoMessage toMessage() {
        ApplicationInfoMessage.Builder baseMessageBuilder = new ApplicationInfoMessage.Builder();

        baseMessageBuilder.
                id(id).
                name(app_label).
                package_name(package_name).
                version_name(version_name).
                version_code(version_code).
                permissions(getPermissionsList()).
                analytic_providers(getAnalyticProvidersList()).
                package_names(getPackageNamesList()).
                app_labels(getAppLabelsList());

        return baseMessageBuilder.build();
    }

    /**
     * Unions the package-name and label lists and appends the other record's permission and
     * provider strings. Then it passes this record to AppStorageGrabber.fillStorageSizes. Usage
     * figures and counts from otherApp are not merged.
     */
    public void combineSharedApp(ApplicationDataVO otherApp) {
        addPackageNamesToList(otherApp.getPackageNamesList());
        addAppLabelsToList(otherApp.getAppLabelsList());
        appendNewPermissions(otherApp.permissions);
        appendAnalyticProviders(otherApp.analytic_providers);
        AppStorageGrabber storageGrabber = new AppStorageGrabber();
        storageGrabber.fillStorageSizes(this);
    }
}
