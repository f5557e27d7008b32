package com.pelmelix.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.ResourceMonitor;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.callbacks.AppDataListener;
import com.pelmelix.callbacks.DismissListener;
import com.pelmelix.callbacks.PageSelectListener;
import com.pelmelix.callbacks.SummaryNavigator;
import com.pelmelix.callbacks.UpdateListener;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.cleaner.model.MemoryUsageModel;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.service.AppInsightService;
import com.pelmelix.m2appinsight.sdk.utility.PermissionChecker;
import com.pelmelix.m2appinsight.sdk.utility.ServiceIntents;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.AppMonitorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * A phone whose running apps come from the shadow activity and package managers: the SDK's
 * monitoring service samples them once, and the boost singletons start fresh over it.
 */
public class BoostDevice {
    public static final List<String> killed = new ArrayList<>();
    private static final List<String> installed = new ArrayList<>();
    private static Looper serviceLooper;

    /** Records every package the boost asks the system to stop. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    /** A plain support activity in place of the app's router; it records which callback ran. */
    public static class Host extends FragmentActivity implements SummaryNavigator, PageSelectListener,
            PermissionRequestListener, DismissListener, UpdateListener, AppDataListener {
        public final List<String> calls = new ArrayList<>();

        public <T extends Fragment> T show(T fragment, Bundle args) {
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "f").commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            return fragment;
        }

        public void openCleaner() { calls.add("openCleaner"); }
        public void openBoost() { calls.add("openBoost"); }
        public void openAppRecommendations() { calls.add("openAppRecommendations"); }
        public void openSurvey() { calls.add("openSurvey"); }
        public void openWatchingApps() { calls.add("openWatchingApps"); }
        public void openAutoClean() { calls.add("openAutoClean"); }
        public void openAutoBoost() { calls.add("openAutoBoost"); }
        public void onSliderClick() { calls.add("onSliderClick"); }
        public void onPageRefresh() { calls.add("onPageRefresh"); }
        public void requestPermissions(Bundle extras) { calls.add("requestPermissions"); }
        public void onDismiss() { calls.add("onDismiss"); }
        public void openWhiteList() { calls.add("openWhiteList"); }
        public void onAppDataUpdated(ApplicationDataVO app) { calls.add("onAppDataUpdated " + app.package_name); }
    }

    public static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * Installs and runs the given packages (uids 10101, 10102, ...), lets the SDK take one sample
     * and drops what the boost singletons kept from earlier tests. Monitoring counts as started.
     */
    public static void start(Application app, String... packages) throws Exception {
        killed.clear();
        installed.clear();
        installed.addAll(Arrays.asList(packages));
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.applicationInfo = TestSdk.installPackage(app, "com.example.launcher", 10100).applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT), home);
        for (int i = 0; i < packages.length; i++) {
            TestSdk.installPackage(app, packages[i], 10101 + i);
        }
        TestSdk.start(app);
        // without usage access the service reads the running processes from the activity manager
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        PermissionChecker.hasUsageStatsAccess(app, true);
        setRunning(app, packages);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // the monitoring of an earlier test counts as ended, so this one starts afresh
        java.lang.reflect.Field running = AppInsightService.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(null, false);
        ServiceController<AppInsightService> service = Robolectric.buildService(AppInsightService.class, ServiceIntents.createMonitorIntent());
        java.lang.reflect.Field handler = AppInsightService.class.getDeclaredField("serviceHandler");
        handler.setAccessible(true);
        serviceLooper = ((android.os.Handler) handler.get(service.create().get())).getLooper();
        shadowOf(serviceLooper).pause();
        service.startCommand(0, 1);
        shadowOf(serviceLooper).idle();

        for (Class<?> singleton : new Class<?>[]{BoostManager.class, AppDataNotifier.class, BatteryRateCalculator.class,
                BatteryPowerModel.class, MemoryUsageModel.class, AppPowerModel.class, ResourceMonitor.class,
                DataUsageManager.class, StorageCleaner.class, AppMonitorManager.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AppMonitorManager.getInstance(app).monitoring = true;
    }

    private static void setRunning(Application app, String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String packageName : packages) {
            int i = installed.indexOf(packageName);
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 501 + i, null);
            process.uid = 10101 + i;
            processes.add(process);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** From now on only these packages run; the SDK's next sample, 15 s on, reports them. */
    public static void run(Application app, String... packages) {
        setRunning(app, packages);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(serviceLooper).idleFor(Duration.ofSeconds(15));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
