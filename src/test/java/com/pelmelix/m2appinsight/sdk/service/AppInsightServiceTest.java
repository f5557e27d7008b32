package com.pelmelix.m2appinsight.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.utility.PermissionChecker;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;
import com.pelmelix.m2appinsight.sdk.utility.ServiceIntents;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficShadow.class)
public class AppInsightServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.installPackage(app, "com.example.mail", 10101);
        TestSdk.installPackage(app, "com.example.game", 10102);
        // a device always has a home screen; the foreground tracker looks it up
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.applicationInfo = TestSdk.installPackage(app, "com.example.launcher", 10100).applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT), home);
        TestSdk.start(app);
        UidTrafficShadow.bytes.clear();
        // without usage access the service reads the running processes from the activity manager
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        PermissionChecker.hasUsageStatsAccess(app, true);
       
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid, int uid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        info.uid = uid;
        return info;
    }

    private void sendBattery(int level) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Test
    public void monitoringRecordsAppsTrafficAndBattery() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.mail", 501, 10101), process("com.example.game", 502, 10102)));
        UidTrafficShadow.bytes.put(10101, new long[]{1000, 500});

        ServiceController<AppInsightService> controller = Robolectric.buildService(AppInsightService.class, ServiceIntents.createMonitorIntent());
        AppInsightService service = controller.create().get();
        Looper looper = service.serviceHandler.getLooper();
        shadowOf(looper).pause();
        controller.startCommand(0, 1);
        service.dbUpdateCount = 2;
        // setup scan and first sample (traffic baseline); the first level change after the plug
        // state is known only re-bases the battery rate
        shadowOf(looper).idle();
        for (int level = 80; level >= 78; level--) {
            sendBattery(level);
            shadowOf(looper).idle();
        }

        UidTrafficShadow.bytes.put(10101, new long[]{6000, 1500});
        // second sample, and the database update it completes
        shadowOf(looper).idleFor(Duration.ofSeconds(15));

        List<ApplicationDataVO> apps = M2AppInsightInterface.getSortedApplicationList(0);
        List<String> names = new ArrayList<>();
        for (ApplicationDataVO app : apps) names.add(app.package_name);
        assertEquals(Arrays.asList("com.example.game", "com.example.launcher", "com.example.mail"), names);

        List<ApplicationDataLogVO> logs = M2AppInsightInterface.getLogEntries(1L, System.currentTimeMillis());
        ApplicationDataLogVO mail = null;
        for (ApplicationDataLogVO log : logs) {
            if (log.uid == 10101) mail = log;
        }
        assertEquals(6000.0, mail.data, 0);
        assertEquals(apps.get(2).id, mail.applicationId);
        assertEquals(78, M2AppInsightInterface.getDeviceBatteryInfo().getBatteryLevel());
        List<DeviceBatteryLog> battery = AppDatabaseHelper.getInstance().getBatteryLogs(1L, System.currentTimeMillis());
        assertEquals(1, battery.size());
        assertTrue(battery.get(0).drainRate < 0);
        assertEquals(78f, battery.get(0).batteryPercentage, 0);
        controller.destroy();
    }
}
