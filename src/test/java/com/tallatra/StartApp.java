package com.tallatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.DexFile;

import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.ingest.AppRecsRoute;
import com.pelmelix.ingest.BatteryStats;
import com.pelmelix.ingest.CategoryStats;
import com.pelmelix.ingest.IngestServer;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.service.AppInsightService;
import com.pelmelix.m2appinsight.sdk.utility.CpuDataCollector;
import com.pelmelix.settings.ui.ToggleFragmentTest;
import com.pelmelix.truebooster.R;
import com.tallatra.activity.SingleHomeFragmentActivity;
import com.tallatra.activity.TrueBoosterIntroActivity;
import com.tallatra.app.Intents;
import com.tallatra.app.TallaTraApplication;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * Starts the app the way a launcher does: the Application named in the manifest, the launcher
 * activity, then every activity the shown one starts, with the clock moved on as far as the code
 * waits. Prints the visible texts of each screen. The run goes splash, intro (Next), home, the home
 * tutorial (Next), then starts the app again. With -Dscreen="NAME" the first start is not printed
 * and the named screen is opened through its router instead of the second start; -Dtap="TEXT;TEXT"
 * then taps the shown view with each text (or the view holding it) in turn.
 * The servers: the ingest stand-in (with the recommendations and statistics routes) on a free
 * local port, holding the app's API key, set as the four server addresses before the Application
 * starts.
 * The phone: 64 % battery, discharging; 1.5 GB of memory free; the app's permissions and usage
 * access granted; Pocket Notes, Lens Box and Cloud Watch installed and running (in the process
 * table its `ps` and `top` print, using memory, CPU and data as the clock moves), Task Ladder
 * installed; on the storage, two apps' caches, the files of an uninstalled app and an APK in
 * Download; a CPU temperature sensor; a browser, an app store, a mail app and the settings. The
 * SDK's monitoring service runs when the app binds or starts it, other services when started.
 * -Dminutes=N runs the phone N minutes after the first start (-Dhours=N then sleeps it),
 * -Drestart=PACKAGE brings that app back after it is stopped, -Dinstall/-Dremove=PACKAGE installs
 * or removes a package while the app runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ToggleFragmentTest.SyncListenerShadow.class, StartApp.PhoneDex.class,
        StartApp.PhoneProcesses.class, StartApp.PhoneTraffic.class})
@LazyApplication(LazyLoad.ON)
public class StartApp {
    static ServiceController<AppInsightService> service;
    static IngestServer server;
    static boolean quiet;
    static final Set<Looper> busy = new HashSet<>();
    static final String[] PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.GET_PACKAGE_SIZE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * The installed apps (uids 10101, ...), all but the last running: package, label, CPU %, memory
     * (MB), data (KB a minute), code and data size (MB).
     */
    static final String[][] APPS = {{"com.example.notes", "Pocket Notes", "2", "38", "30", "14", "6"},
            {"com.example.camera", "Lens Box", "9", "96", "220", "52", "31"},
            {"com.example.weather", "Cloud Watch", "4", "57", "90", "23", "4"},
            {"com.example.tasks", "Task Ladder", "1", "30", "10", "9", "2"}};
    /** Per app, the bytes it used in earlier runs and since when it runs (elapsed ms, -1 while stopped). */
    static final long[] used = new long[APPS.length], since = new long[APPS.length];
    static int nextPid = 501;
    /** The elapsed time when the phone was set up. */
    static long booted;
    /** The screens the no-action-bar router holds; the others are FragmentHolderActivity's. */
    static final List<String> POPUPS = Arrays.asList("Select Category", "App Screenshots", "Alarm Info",
            "App Details Popup", "Optimize Tutorial", "Rate Pop Up", "Permissions Popup", "Home Screen Tutorial");

    /** The apps' code, which holds no analytics library (Robolectric has no dex files to list). */
    @Implements(DexFile.class)
    public static class PhoneDex {
        @Implementation
        protected Enumeration<String> entries() {
            return Collections.emptyEnumeration();
        }
    }

    /**
     * The phone's processes: an app that is stopped leaves the table that `ps` and `top` print (the
     * one -Drestart names comes back 10 s later, as an app with a sticky service does); each
     * process's memory.
     */
    @Implements(ActivityManager.class)
    public static class PhoneProcesses extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            run(packageName, false);
            if (packageName.equals(System.getProperty("restart"))) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> run(packageName, true), 10000);
            }
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] memory = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                memory[i] = new Debug.MemoryInfo();
                for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses()) {
                    if (process.pid == pids[i]) memory[i].otherPss = 1024 * figure(process.uid, 3);
                }
            }
            return memory;
        }
    }

    /** The data each app receives and sends (3:1) while it runs; the phone's totals, all on mobile. */
    @Implements(TrafficStats.class)
    public static class PhoneTraffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return traffic(uid) * 3 / 4;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return traffic(uid) / 4;
        }

        @Implementation
        protected static long getTotalRxBytes() {
            long sum = 0;
            for (int i = 0; i < APPS.length; i++) sum += getUidRxBytes(10101 + i);
            return sum;
        }

        @Implementation
        protected static long getTotalTxBytes() {
            long sum = 0;
            for (int i = 0; i < APPS.length; i++) sum += getUidTxBytes(10101 + i);
            return sum;
        }

        @Implementation
        protected static long getMobileRxBytes() {
            return getTotalRxBytes();
        }

        @Implementation
        protected static long getMobileTxBytes() {
            return getTotalTxBytes();
        }
    }

    /** A figure of an app's profile (APPS), by uid; 0 for another uid. */
    static int figure(int uid, int column) {
        int i = uid - 10101;
        return i >= 0 && i < APPS.length ? Integer.parseInt(APPS[i][column]) : 0;
    }

    /** The bytes an app has used so far. */
    static long traffic(int uid) {
        int i = uid - 10101;
        if (i < 0 || i >= APPS.length) return 0;
        long running = since[i] < 0 ? 0 : SystemClock.elapsedRealtime() - since[i];
        return used[i] + running * figure(uid, 4) * 1024 / 60000;
    }

    /**
     * Starts or stops an app: its process (with a new pid) joins or leaves the phone's process
     * table, which is written for `ps` and `top` (stubs/phone) to the file $PHONE_PROCESSES.PID
     * (PID: this JVM's, their parent's).
     */
    static void run(String packageName, boolean running) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(manager.getRunningAppProcesses());
        processes.removeIf(process -> process.processName.equals(packageName));
        for (int i = 0; i < APPS.length; i++) {
            if (!APPS[i][0].equals(packageName)) continue;
            used[i] = traffic(10101 + i);
            since[i] = running ? SystemClock.elapsedRealtime() : -1;
            if (!running) continue;
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, nextPid++, null);
            process.uid = 10101 + i;
            processes.add(process);
        }
        shadowOf(manager).setProcesses(processes);
        List<String> table = new ArrayList<>(Collections.singletonList("1000 400 4 90 60000 system_server"));
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            table.add(process.uid + " " + process.pid + " " + figure(process.uid, 2) + " " + (10 + 2 * figure(process.uid, 2))
                    + " " + 1024 * figure(process.uid, 3) + " " + process.processName);
        }
        try {
            Path file = Paths.get(System.getenv("PHONE_PROCESSES") + "." + ProcessHandle.current().pid());
            Files.createDirectories(file.getParent());
            Files.write(file, table);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        quiet = !screen.isEmpty();
        Application app = home();
        packages(app);
        runOn(app, Integer.getInteger("minutes", 0), Integer.getInteger("hours", 0));
        Activity shown;
        if (quiet) {
            quiet = false;
            shown = follow(show(POPUPS.contains(screen) ? Intents.createFragmentNoActionBarIntent(app, screen, null)
                    : Intents.createFragmentIntent(app, screen)));
        } else {
            System.out.println("### second start");
            shown = follow(launch(app));
            assertEquals(SingleHomeFragmentActivity.class, shown.getClass());
        }
        for (String text : System.getProperty("tap", "").split(";")) {
            if (!text.isEmpty()) shown = tap(shown, text);
        }
        server.stop();
    }

    /**
     * Sets up the servers and the phone, then starts the app the first time: splash, intro (Next),
     * home and its one-time tutorial, whose Next button turns it off.
     */
    static Application home() throws Exception {
        servers();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TallaTraApplication);
        apps(app);
        phone(app);
        storage(app);
        if (!quiet) System.out.println("### first start");
        Activity intro = follow(launch(app));
        assertEquals(TrueBoosterIntroActivity.class, intro.getClass());
        intro.findViewById(R.id.begin_button).performClick();
        Activity home = follow(intro);
        assertEquals(SingleHomeFragmentActivity.class, home.getClass());
        follow(home).findViewById(R.id.next_button).performClick();
        return app;
    }

    /**
     * The servers the app calls, on this machine, set before the Application starts: the ingest
     * stand-in, serving the recommendations and statistics routes too, with the app's API key
     * (R.string.appmonitor_key, read from its resource file: the Application sends it at once); and
     * the network permissions a phone grants at install.
     */
    static void servers() throws IOException {
        Matcher key = Pattern.compile("name=\"appmonitor_key\">([^<]*)<").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8));
        assertTrue(key.find());
        // the SDK checks network state once, as the Application starts (no Application yet here:
        // Robolectric keeps grants per process and takes only the device id from the context)
        shadowOf(new ContextWrapper(null) {
            @Override
            public int getDeviceId() {
                return Context.DEVICE_ID_DEFAULT;
            }
        }).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE");
        server = new IngestServer(0);
        server.store().addApiKey(key.group(1));
        server.route(AppRecsRoute.PATH, new AppRecsRoute(server.store()));
        server.route("q/stats", new CategoryStats(server.store()));
        server.route("battery-stats", new BatteryStats(server.store()));
        System.setProperty("ingest.url", server.url());
        System.setProperty("apprecs.url", server.url() + AppRecsRoute.PATH + "?");
        System.setProperty("categorystats.url", server.url() + "q/stats");
        System.setProperty("batterystats.url", server.url() + "battery-stats");
    }

    public static void phone(Application app) {
        booted = SystemClock.elapsedRealtime();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // as on a phone, starting an activity the manifest does not declare fails
        shadowOf(app).checkActivities(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        battery(app);
        // the display and data settings a phone holds
        ContentResolver settings = app.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Settings.System.putInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.Global.putInt(settings, "mobile_data", 1);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1536L * 1024 * 1024;
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 MB free on /data, which the SDK reads from the mounts (the host has no /data)
        SdkModel.getInstance().endTime = 1000;
        SdkModel.getInstance().lastTime = SystemClock.elapsedRealtime();
        // the SDK's service runs as on a phone: binding reaches it, started intents are delivered
        service = Robolectric.buildService(AppInsightService.class).create();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("AppInsightServiceThread")) shadowOf(looper).pause();
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppInsightService.class),
                service.get().onBind(null));
        // the outside apps a phone has: a browser, an app store, a mail app, the system's chooser,
        // settings and package installer
        outside(app, "com.android.browser/.Browser", new String[] {Intent.ACTION_VIEW}, "http", "https");
        outside(app, "com.android.vending/.Store", new String[] {Intent.ACTION_VIEW}, "market");
        outside(app, "com.android.email/.Compose", new String[] {Intent.ACTION_SEND});
        outside(app, "android/.Chooser", new String[] {Intent.ACTION_CHOOSER});
        String[] pages = {Settings.ACTION_USAGE_ACCESS_SETTINGS, Settings.ACTION_NFC_SETTINGS, Settings.ACTION_SOUND_SETTINGS,
                Settings.ACTION_AIRPLANE_MODE_SETTINGS, Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS,
                Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Intent.ACTION_POWER_USAGE_SUMMARY};
        outside(app, "com.android.settings/.Settings", pages);
        outside(app, "com.android.settings/.Settings", pages, "package");
        outside(app, "com.android.packageinstaller/.Uninstaller", new String[] {Intent.ACTION_DELETE}, "package");
    }

    /** An outside app's screen that takes these actions (with data of these schemes, or of any type). */
    static void outside(Application app, String component, String[] actions, String... schemes) {
        ComponentName name = ComponentName.unflattenFromString(component);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        try {
            if (actions[0].equals(Intent.ACTION_SEND)) filter.addDataType("*/*");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Installs the apps with their sizes and runs all but the last. */
    static void apps(Application app) {
        for (int i = 0; i < APPS.length; i++) {
            install(app, APPS[i][0], APPS[i][1], 10101 + i, Integer.parseInt(APPS[i][5]), Integer.parseInt(APPS[i][6]));
            used[i] = 0;
            since[i] = -1;
            if (i < APPS.length - 1) run(APPS[i][0], true);
        }
    }

    /** Installs an app (code and data sizes in MB). */
    static void install(Application app, String packageName, String label, int uid, int code, int data) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.applicationInfo.processName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.codeSize = code << 20;
        stats.dataSize = data << 20;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(0xff2080c0 + 0x3000 * (uid % 100)));
    }

    /**
     * A package installed (-Dinstall) or removed (-Dremove) while the app runs: the package manager
     * changes and the system broadcasts it with the package's address.
     */
    static void packages(Application app) throws Exception {
        String added = System.getProperty("install", ""), removed = System.getProperty("remove", "");
        if (!added.isEmpty()) {
            install(app, added, added, 10201, 5, 1);
            broadcast(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + added)).putExtra(Intent.EXTRA_UID, 10201));
        }
        if (!removed.isEmpty()) {
            int uid = app.getPackageManager().getApplicationInfo(removed, 0).uid;
            run(removed, false);
            shadowOf(app.getPackageManager()).deletePackage(removed);
            broadcast(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + removed)).putExtra(Intent.EXTRA_UID, uid));
        }
    }

    /**
     * Delivers a broadcast with a package address to each manifest receiver whose filter takes it,
     * as the system does (Robolectric's registration of manifest receivers drops their data schemes).
     */
    static void broadcast(Application app, Intent intent) throws Exception {
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    /**
     * The shared storage (32 GB, 12 GB free): two apps' caches, an uninstalled app's files, an APK;
     * its mounts table; the CPU temperature sensor.
     */
    static void storage(Application app) throws Exception {
        Path tmp = RuntimeEnvironment.getTempDirectory().create("phone");
        Path root = tmp.resolve("storage/emulated/0");
        String[][] files = {{"Android/data/com.example.notes/cache/pages.tmp", "350000"},
                {"Android/data/com.example.camera/cache/thumbs.bin", "1200000"},
                {"Android/data/com.example.racer/files/save.dat", "600000"}, {"Download/racer-2.1.apk", "2400000"}};
        for (String[] file : files) {
            Files.createDirectories(root.resolve(file[0]).getParent());
            try (RandomAccessFile out = new RandomAccessFile(root.resolve(file[0]).toFile(), "rw")) {
                out.setLength(Long.parseLong(file[1]));
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowStatFs.registerStats(root.toFile(), 8 << 20, 3 << 20, 3 << 20);
        // the cleaner reads the mounts from /proc/mounts, the host's here
        Files.write(tmp.resolve("mounts"), Arrays.asList("/dev/block/dm-0 /data ext4 rw 0 0", "/dev/fuse " + root + " fuse rw 0 0"));
        Field mounts = StorageCleaner.class.getDeclaredField("mountsFile");
        mounts.setAccessible(true);
        mounts.set(StorageCleaner.getInstance(app), tmp.resolve("mounts").toString());
        // a sensor file, where the SDK finds one (the host has none under /sys; a shadow would let
        // Robolectric give the class its own clock, stamping the CPU samples in 1970)
        Files.write(tmp.resolve("cpu_temp"), Arrays.asList("38000"));
        Field sensor = CpuDataCollector.class.getDeclaredField("cpuTempPath");
        sensor.setAccessible(true);
        sensor.set(null, tmp.resolve("cpu_temp").toString());
    }

    /**
     * Moves the clock on, hands the SDK's service the intents started meanwhile and lets every
     * looper run what is due. The app's own threads run on a helper thread while the main looper
     * keeps going, since they wait for answers the main looper delivers; a thread still busy after
     * 5 s is reported and left out from then on.
     */
    static void tick(Duration duration) {
        Looper main = Looper.getMainLooper();
        shadowOf(main).idleFor(duration);
        for (int pass = 0; pass < 3; pass++) {
            // Robolectric delivers the alarms set in elapsed time; the phone delivers those set in
            // wall-clock time that are due by its clock: the host's, as the app reads it, moved on
            // as far as the run has moved the elapsed time
            ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.type <= AlarmManager.RTC && alarm.triggerAtTime <= System.currentTimeMillis() + SystemClock.elapsedRealtime() - booted) {
                    alarms.fireAlarm(alarm);
                }
            }
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent() == null) continue;
                if (started.getComponent().getClassName().equals(AppInsightService.class.getName())) {
                    service.withIntent(started).startCommand(0, 1);
                } else {
                    try {
                        Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                                .asSubclass(Service.class), started).create().startCommand(0, 1);
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            Looper[] current = new Looper[1];
            Thread others = new Thread(() -> {
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    if (looper == main || !looper.getThread().isAlive() || busy.contains(looper)) continue;
                    current[0] = looper;
                    shadowOf(looper).idle();
                }
                current[0] = null;
            });
            others.start();
            long end = System.currentTimeMillis() + 5000;
            while (others.isAlive() && System.currentTimeMillis() < end) {
                shadowOf(main).idle();
                try {
                    others.join(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            if (others.isAlive() && current[0] != null) {
                System.out.println("(thread " + current[0].getThread().getName() + " still busy after 5 s)");
                busy.add(current[0]);
            }
            shadowOf(main).idle();
        }
    }

    /** The battery state every phone keeps as a sticky broadcast: 64 %, discharging. */
    public static void battery(Application app) {
        battery(app, 64);
    }

    static void battery(Application app, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
    }

    /**
     * The phone runs on: awake for some minutes, as the SDK samples every 15 s and alarms fire, the
     * user having each running app in front for a minute in turn (the usage stats show it as last
     * used), the battery draining 1 % in 3 minutes; then asleep for some hours in one go, woken only
     * by its alarms. An upload started meanwhile gets up to 20 s to finish.
     */
    static void runOn(Application app, int minutes, int hours) throws InterruptedException {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        for (int i = 1; i <= 4 * minutes; i++) {
            if (i % 4 == 1) {
                long now = System.currentTimeMillis();
                shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder
                        .newBuilder().setPackageName(APPS[i / 4 % (APPS.length - 1)][0]).setFirstTimeStamp(now)
                        .setLastTimeStamp(now).setLastTimeUsed(now).build());
            }
            tick(Duration.ofSeconds(15));
            if (i % 12 == 0) battery(app, 64 - i / 12);
        }
        tick(Duration.ofHours(hours));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("TransmitDataToServerThread")) thread.join(20000);
        }
    }

    /** The launcher's intent for this package, started as a new screen. */
    static Activity launch(Application app) {
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity an intent names, lets a second's work run, prints it. */
    static Activity show(Intent intent) {
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        tick(Duration.ofSeconds(1));
        print(activity);
        return activity;
    }

    static void print(Activity activity) {
        if (quiet) return;
        Intent intent = activity.getIntent();
        System.out.println("== " + activity.getClass().getSimpleName()
                + (intent.hasExtra("whichFragment") ? " \"" + intent.getStringExtra("whichFragment") + "\"" : ""));
        print(activity.getWindow().getDecorView(), "   ");
    }

    /**
     * Taps the shown view with this text, or the clickable view holding it, and follows as above;
     * a screen that starts none is printed again.
     */
    static Activity tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        System.out.println("-- tap \"" + text + "\"");
        view.performClick();
        tick(Duration.ZERO);
        Activity next = follow(activity);
        if (next == activity) print(activity);
        return next;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Moves the clock on a second at a time (up to 5 s) until the activity starts another, then
     * shows that one. Returns the activity when it starts none.
     */
    static Activity follow(Activity activity) {
        Intent next = null;
        for (int i = 0; i < 5 && next == null; i++) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) tick(Duration.ofSeconds(1));
        }
        if (next != null && next.getComponent() == null) {
            // an outside app takes it
            ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("-> " + app.activityInfo.packageName + ": " + next.getAction() + " " + next.getDataString()
                    + (inner == null ? "" : " (" + inner.getAction() + " " + inner.getType() + ")"));
        }
        return next == null || next.getComponent() == null ? activity : show(next);
    }

    /** The text of each shown TextView (buttons included), one per line, in layout order. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ').trim();
            if (!text.isEmpty()) System.out.println(indent + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
