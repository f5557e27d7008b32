/*
 * Holds one logged usage sample for an app and turns it into an ApplicationDataLogMessage. The
 * sample covers foreground and background battery, CPU, memory and data, the crash count, run
 * times and package sizes. Callers fill it through one of two positional constructors or by
 * setting the public fields directly, then call toMessage. Battery, the mobile/wifi data split and
 * package sizes go into the message only when the matching PermissionChecker test passes.
 */
package com.pelmelix.m2appinsight.sdk.vo.database;

import com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage;
import com.pelmelix.m2appinsight.sdk.utility.PermissionChecker;

public class ApplicationDataLogVO {
    /** Row id in applog_tbl, set when read back. */
    public int id;
    public String category = "";
    public String subCategory = "";
    /**
     * toMessage sends this value as the message id; the row id field is not sent.
     */
    public int applicationId;
    public int applicationVersionId;
    public String applicationVersion;
    /**
     * Boxed, so it can hold null when a constructor is given a null dateTime.
     */
    public Long date = 0L;
    public String applicationName = "";
    public String applicationPackageName = "";
    public double battery = 0.0;
    /**
     * The background fields have no initializer and start at 0.0. Only the second constructor sets
     * backBattery, backCpu and backData, and neither constructor gives backMemory any value but 0.
     */
    public double backBattery;
    public double cpu = 0.0;
    public double backCpu;
    public double memory = 0.0;
    public double backMemory;
    public double data = 0.0;
    public double backData;
    public double mobileData = 0.0;
    public double wifiData = 0.0;
    public int crashCount = 0;
    public int flagLevel = 0;
    public long runTime = 0L;
    public long frontRunTime = 0L;
    public int uid;
    public int sessionCount = 0;
    public int updateCount = 0;
    public int flagCount = 0;
    /**
     * No constructor sets the size fields or lastUsedTime, so they must be assigned directly.
     * toMessage sends the sizes only when package-size permission is granted.
     */
    public long codeSize;
    public long dataSize;
    public long cacheSize;
    public long otherSize;
    public long lastUsedTime;
    public String codeName;

    public ApplicationDataLogVO() {
    }

    /**
     * The flagCount argument is the app's uid and is stored in uid; the flagCount field keeps its
     * default of 0.
     */
    public ApplicationDataLogVO(Long dateTime, String appName, int flagCount, String packageName,
                                double battery, double cpu, double memory, double data, int crashCount,
                                int flagLevel, String category, String subCategory, long runTime,
                                long frontRunTime) {
        this.date = dateTime;
        this.applicationName = appName;
        this.applicationPackageName = packageName;
        this.uid = flagCount;
        this.battery = battery;
        this.cpu = cpu;
        this.memory = memory;
        this.data = data;
        this.crashCount = crashCount;
        this.flagLevel = flagLevel;
        this.category = category;
        this.subCategory = subCategory;
        this.runTime = runTime;
        this.frontRunTime = frontRunTime;
        this.updateCount = 0;
    }

    /**
     * Variant that also takes background figures, a session count and the mobile/wifi data split.
     * As in the first constructor, the flagCount argument lands in uid. runTime, frontRunTime and
     * backMemory are set to 0 rather than taken from arguments.
     */
    public ApplicationDataLogVO(Long dateTime, String appName, int flagCount, String packageName,
                                double battery, double backBattery, double cpu, double backCpu,
                                double memory, double data, int crashCount, int flagLevel,
                                String category, String subCategory, int sessionCount, double mobileData,
                                double wifiData,
                                 double backData) {
        this.date = dateTime;
        this.applicationName = appName;
        this.applicationPackageName = packageName;
        this.uid = flagCount;
        this.battery = battery;
        this.cpu = cpu;
        this.memory = memory;
        this.data = data;
        this.crashCount = crashCount;
        this.flagLevel = flagLevel;
        this.category = category;
        this.subCategory = subCategory;
        this.runTime = 0L;
        this.frontRunTime = 0L;
        this.backBattery = backBattery;
        this.backCpu = backCpu;
        this.sessionCount = sessionCount;
        this.updateCount = 0;
        this.mobileData = mobileData;
        this.wifiData = wifiData;
        this.backMemory = 0.0;
        this.backData = backData;
    }


    public com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage toMessage() {

        com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage.Builder appLogBuilder = new ApplicationDataLogMessage.Builder();
        // These fields are set every time. The blocks below add optional fields only when allowed,
        // so a missing permission leaves those builder fields unset.
        appLogBuilder.id(applicationId).
                application_version_id(applicationVersionId).
                date(date).
                cpu(cpu).back_cpu(backCpu).memory(memory).
                back_memory(backMemory).data(data).back_data(backData).
                crash_count(crashCount).
                application_version(applicationVersion).
                application_package_name(applicationPackageName).run_time(runTime).front_run_time(frontRunTime);

        if (PermissionChecker.hasRequiredPermissions())
            appLogBuilder.battery(battery).back_battery(backBattery);

        // Requires API level 9 or higher before the network-state permission is even checked, so
        // on older levels mobile and wifi data are never sent.
        if(android.os.Build.VERSION.SDK_INT > 8) {
            if(PermissionChecker.hasNetworkStatePermission())
                appLogBuilder.mobile_data(mobileData).wifi_data(wifiData);
        }

        if(PermissionChecker.hasPackageSizePermission()) {
            // Each (int) cast keeps only the low 32 bits of the long, so a size above
            // Integer.MAX_VALUE wraps around to a different, possibly negative, number.
            appLogBuilder.code_size((int)codeSize).
                    data_size((int)dataSize).
                    cache_size((int)cacheSize);
            // other_size is added only on API level 11 or higher, and only inside the package-size
            // permission check.
            if(android.os.Build.VERSION.SDK_INT > 10) {
                        appLogBuilder.other_size((int)otherSize);
            }
        }
        return appLogBuilder.build();
    }

}
