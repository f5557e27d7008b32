// Stand-in for the ingest server's database (usage-monitoring SDK telemetry): accounts, devices, app versions and every uploaded row, in memory.
package com.pelmelix.ingest;

import com.pelmelix.m2appinsight.sdk.messages.AppErrorReportMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationInstallEventMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationUsageEventMessage;
import com.pelmelix.m2appinsight.sdk.messages.DeviceBatteryLogMessage;
import com.pelmelix.m2appinsight.sdk.messages.DeviceInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.NetworkInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.SystemCpuLogMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ids are assigned from 1 in the order things arrive. The lists may be read from any thread while
 * the server adds to them.
 */
public class IngestStore {

    public static class Device {
        public final int id;
        public final int companyId;
        public final String m2Id;
        /** As last sent to sync_device (device_type, os_version, ...). */
        public volatile DeviceInfoMessage info;

        Device(int id, int companyId, String m2Id) {
            this.id = id;
            this.companyId = companyId;
            this.m2Id = m2Id;
        }
    }

    /** One version of an app, the same for every device that reports it. */
    public static class AppVersion {
        public final int id;
        public final String packageName;
        public final Integer versionCode;
        public final String versionName;
        /** Latest label sent by a device. */
        public volatile String label;
        /** Store category code answered as m2_category; null while unknown. */
        public volatile Integer category;

        AppVersion(int id, String packageName, Integer versionCode, String versionName) {
            this.id = id;
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
        }
    }

    /** One uploaded row and the device that sent it (-1 for an error report sent without one). */
    public static class Row<T> {
        public final int deviceId;
        public final T message;

        Row(int deviceId, T message) {
            this.deviceId = deviceId;
            this.message = message;
        }
    }

    private final Map<String, Integer> companies = new HashMap<>();
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<AppVersion> appVersions = new CopyOnWriteArrayList<>();
    /** Per device id: the device's local app id -> app version id. */
    private final Map<Integer, Map<Integer, Integer>> deviceApps = new HashMap<>();
    private final List<Row<ApplicationDataLogMessage>> appDataLogs = new CopyOnWriteArrayList<>();
    private final List<Row<ApplicationUsageEventMessage>> usageEvents = new CopyOnWriteArrayList<>();
    private final List<Row<ApplicationInstallEventMessage>> installEvents = new CopyOnWriteArrayList<>();
    private final List<Row<DeviceBatteryLogMessage>> batteryLogs = new CopyOnWriteArrayList<>();
    private final List<Row<SystemCpuLogMessage>> cpuLogs = new CopyOnWriteArrayList<>();
    private final List<Row<NetworkInfoMessage>> networkLogs = new CopyOnWriteArrayList<>();
    private final List<Row<AppErrorReportMessage>> errorReports = new CopyOnWriteArrayList<>();

    /** Opens an account for the key and returns its company id. */
    public synchronized int addApiKey(String apiKey) {
        Integer company = companies.get(apiKey);
        if (company == null) {
            company = companies.size() + 1;
            companies.put(apiKey, company);
        }
        return company;
    }

    /** The company of the key, or null for a key no account has. */
    public synchronized Integer companyOf(String apiKey) {
        return apiKey == null ? null : companies.get(apiKey);
    }

    /** Finds the device by (company, m2_id), or adds it, and keeps the info sent. */
    public synchronized Device syncDevice(int companyId, DeviceInfoMessage info) {
        Device device = null;
        for (Device d : devices) {
            if (d.companyId == companyId && d.m2Id.equals(info.m2_id)) device = d;
        }
        if (device == null) {
            device = new Device(devices.size() + 1, companyId, info.m2_id);
            devices.add(device);
        }
        device.info = info;
        return device;
    }

    /**
     * Finds the version by (package, version code, version name), or adds it, and records it under
     * the device's local app id when a device is given.
     */
    public synchronized AppVersion syncApp(Device device, ApplicationInfoMessage app) {
        AppVersion version = null;
        for (AppVersion v : appVersions) {
            if (v.packageName.equals(app.package_name) && equal(v.versionCode, app.version_code)
                    && equal(v.versionName, app.version_name)) version = v;
        }
        if (version == null) {
            version = new AppVersion(appVersions.size() + 1, app.package_name, app.version_code, app.version_name);
            appVersions.add(version);
        }
        if (app.name != null) version.label = app.name;
        if (device != null) {
            if (!deviceApps.containsKey(device.id)) deviceApps.put(device.id, new HashMap<Integer, Integer>());
            deviceApps.get(device.id).put(app.id, version.id);
        }
        return version;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public Device device(Integer id) {
        for (Device d : devices) {
            if (id != null && d.id == id) return d;
        }
        return null;
    }

    public AppVersion appVersion(long id) {
        for (AppVersion v : appVersions) {
            if (v.id == id) return v;
        }
        return null;
    }

    /** The app version a device's local app id was synced as, or null. */
    public synchronized Integer versionOf(int deviceId, int localAppId) {
        Map<Integer, Integer> apps = deviceApps.get(deviceId);
        return apps == null ? null : apps.get(localAppId);
    }

    public List<Device> devices() {
        return devices;
    }

    public List<AppVersion> appVersions() {
        return appVersions;
    }

    public List<Row<ApplicationDataLogMessage>> appDataLogs() {
        return appDataLogs;
    }

    public List<Row<ApplicationUsageEventMessage>> usageEvents() {
        return usageEvents;
    }

    public List<Row<ApplicationInstallEventMessage>> installEvents() {
        return installEvents;
    }

    public List<Row<DeviceBatteryLogMessage>> batteryLogs() {
        return batteryLogs;
    }

    public List<Row<SystemCpuLogMessage>> cpuLogs() {
        return cpuLogs;
    }

    /** One row per upload, with its mobile, mobile signal and Wi-Fi lists. */
    public List<Row<NetworkInfoMessage>> networkLogs() {
        return networkLogs;
    }

    public List<Row<AppErrorReportMessage>> errorReports() {
        return errorReports;
    }

    /** Adds each message of the list as a row of the device. */
    public static <T> void add(List<Row<T>> rows, int deviceId, List<T> messages) {
        for (T message : messages) rows.add(new Row<>(deviceId, message));
    }
}
