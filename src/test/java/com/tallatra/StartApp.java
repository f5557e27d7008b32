package com.tallatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.DexFile;

import com.pelmelix.battery.ResourceMonitor;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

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
 * access granted; Pocket Notes, Lens Box and Cloud Watch installed and running, Task Ladder
 * installed; on the storage, two apps' caches, the files of an uninstalled app and an APK in
 * Download; a CPU temperature sensor and a `top`. The SDK's monitoring service runs when the app
 * binds or starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ToggleFragmentTest.SyncListenerShadow.class, StartApp.PhoneDex.class,
        StartApp.PhoneSensor.class, StartApp.PhoneTop.class})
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
    /** The installed apps (uids 10101, ...); all but the last run. */
    static final String[][] APPS = {{"com.example.notes", "Pocket Notes"}, {"com.example.camera", "Lens Box"},
            {"com.example.weather", "Cloud Watch"}, {"com.example.tasks", "Task Ladder"}};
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

    /** The phone's CPU temperature sensor (the host has none under /sys). */
    @Implements(CpuDataCollector.class)
    public static class PhoneSensor {
        @Implementation
        protected Double getCpuTemperature() {
            return 38.0;
        }
    }

    /** The first line of the phone's `top -n 1` (the host's top prints nothing without a terminal). */
    @Implements(ResourceMonitor.class)
    public static class PhoneTop {
        @Implementation
        protected String readTopOutput() {
            return "User 12%, System 5%, IOW 0%, IRQ 0%";
        }
    }

    @Test
    public void start() throws Exception {
        servers();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TallaTraApplication);
        phone(app);
        apps(app);
        storage(app);
        String screen = System.getProperty("screen", "");
        quiet = !screen.isEmpty();
        if (!quiet) System.out.println("### first start");
        Activity intro = follow(launch(app));
        assertEquals(TrueBoosterIntroActivity.class, intro.getClass());
        intro.findViewById(R.id.begin_button).performClick();
        Activity home = follow(intro);
        assertEquals(SingleHomeFragmentActivity.class, home.getClass());
        // the home tutorial opens once; its Next button turns it off
        follow(home).findViewById(R.id.next_button).performClick();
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
     * The servers the app calls, on this machine, set before the Application starts: the ingest
     * stand-in, serving the recommendations and statistics routes too, with the app's API key
     * (R.string.appmonitor_key, read from its resource file: the Application sends it at once).
     */
    static void servers() throws IOException {
        Matcher key = Pattern.compile("name=\"appmonitor_key\">([^<]*)<").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8));
        assertTrue(key.find());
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
    }

    /** Installs the apps and runs all but the last. */
    static void apps(Application app) {
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (int i = 0; i < APPS.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = APPS[i][0];
            info.versionName = "1.0";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.applicationInfo.processName = APPS[i][0];
            info.applicationInfo.nonLocalizedLabel = APPS[i][1];
            info.applicationInfo.uid = 10101 + i;
            info.applicationInfo.sourceDir = "/data/app/" + APPS[i][0] + "/base.apk";
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setApplicationIcon(APPS[i][0], new ColorDrawable(0xff2080c0 + 0x3000 * i));
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(APPS[i][0], 501 + i, null);
            process.uid = 10101 + i;
            if (i < APPS.length - 1) running.add(process);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    /**
     * The shared storage (32 GB, 12 GB free): two apps' caches, an uninstalled app's files, an APK;
     * its mounts table.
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
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent() != null
                        && started.getComponent().getClassName().equals(AppInsightService.class.getName())) {
                    service.withIntent(started).startCommand(0, 1);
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
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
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
