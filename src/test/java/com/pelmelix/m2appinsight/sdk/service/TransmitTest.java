package com.pelmelix.m2appinsight.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.pelmelix.ingest.IngestServer;
import com.pelmelix.ingest.IngestStore;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.PermissionChecker;
import com.pelmelix.m2appinsight.sdk.utility.ServiceIntents;
import com.pelmelix.utility.AppMonitorManager;
import com.sun.net.httpserver.HttpHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficShadow.class)
public class TransmitTest {

    private Application app;
    private IngestServer server;
    private ServiceController<AppInsightService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.installPackage(app, "com.example.mail", 10101);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.applicationInfo = TestSdk.installPackage(app, "com.example.launcher", 10100).applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT), home);
        UidTrafficShadow.bytes.clear();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        PermissionChecker.hasUsageStatsAccess(app, true);
        server = new IngestServer(0);
        server.store().addApiKey("key-1");
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
        System.clearProperty("ingest.url");
        M2AppInsight.setApiRoot(null);
    }

    /** Two samples of the monitoring service, as in AppInsightServiceTest: app traffic, a battery drain, a Wi-Fi connection. */
    private void record() {
        ActivityManager.RunningAppProcessInfo mail = new ActivityManager.RunningAppProcessInfo("com.example.mail", 501, null);
        mail.uid = 10101;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(mail));
        UidTrafficShadow.bytes.put(10101, new long[]{1000, 500});
        service = Robolectric.buildService(AppInsightService.class, ServiceIntents.createMonitorIntent());
        Looper looper = service.create().get().serviceHandler.getLooper();
        shadowOf(looper).pause();
        service.startCommand(0, 1);
        service.get().dbUpdateCount = 2;
        shadowOf(looper).idle();
        for (int level = 80; level >= 78; level--) {
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
            shadowOf(looper).idle();
        }
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)));
        shadowOf(Looper.getMainLooper()).idle();
        UidTrafficShadow.bytes.put(10101, new long[]{6000, 1500});
        shadowOf(looper).idleFor(Duration.ofSeconds(15));
    }

    /**
     * Starts the SDK as the app does, pointed at the stand-in by the "ingest.url" setting. The
     * SDK's agent is made once per process and sets up only a fresh controller, so the test then
     * takes fresh SDK singletons and gives them the key the way the agent does.
     */
    private void startApp(String apiKey) throws Exception {
        TestSdk.grantPermissions(app);
        System.setProperty("ingest.url", server.url());
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        AppMonitorManager.getInstance(app).initAppInsight(apiKey);
        // the agent's start fails here and reports that on a thread of its own, which takes the
        // SDK's singletons: the report is done before the test takes fresh ones
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread) && !(thread instanceof HandlerThread)) thread.join(20000);
        }
        TestSdk.start(app);
        SdkModel.getInstance().setApiKey(apiKey);
    }

    /** Fires the transmit alarm the controller set, and waits for the run it starts. */
    private void transmit() throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if ("com.pelmelix.m2appmonitor.transmit_data".equals(intent.getAction())) alarm = intent;
        }
        service.withIntent(alarm).startCommand(0, 2);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("TransmitDataToServerThread") || thread.getName().equals("VerifyApiKey")) {
                thread.join(20000);
            }
        }
    }

    /** What the device still has to send. */
    private static int unsentRows() {
        AppDatabaseHelper db = AppDatabaseHelper.getInstance();
        long now = System.currentTimeMillis();
        return db.getAppLogsWithVersion(1L, now).size() + db.getBatteryLogs(1L, now).size() + db.getCpuLogs(1L, now).size()
                + db.getAppUsageEvents(1L, now).size() + db.getWifiInfos().size();
    }

    @Test
    public void transmitRunSendsTheRecordedSamples() throws Exception {
        startApp("key-1");
        record();
        transmit();

        IngestStore store = server.store();
        assertEquals(1, store.devices().size());
        assertEquals(36, store.devices().get(0).m2Id.length());
        ApplicationDataLogMessage mail = null;
        for (IngestStore.Row<ApplicationDataLogMessage> row : store.appDataLogs()) {
            if ("com.example.mail".equals(row.message.application_package_name)) mail = row.message;
        }
        assertEquals(6000.0, mail.data, 0);
        assertEquals("com.example.mail", store.appVersion(mail.application_version_id).packageName);
        assertEquals(78f, store.batteryLogs().get(0).message.battery_percentage, 0);
        assertTrue(store.batteryLogs().get(0).message.drain_rate < 0);
        assertFalse(store.cpuLogs().isEmpty());
        assertEquals(1, store.networkLogs().get(0).message.wifi_network_info.size());
        assertEquals("com.example.mail", store.appVersion(store.usageEvents().get(0).message.application_version_id).packageName);
        assertEquals(0, unsentRows());
    }

    @Test
    public void wrongKeyUploadsNothing() throws Exception {
        startApp("key-2");
        record();
        int recorded = unsentRows();
        transmit();

        assertTrue(server.store().devices().isEmpty());
        assertTrue(server.store().appDataLogs().isEmpty());
        assertTrue(server.store().batteryLogs().isEmpty());
        assertEquals(recorded, unsentRows());
    }

    @Test
    public void serverErrorLeavesTheRowsForTheNextRun() throws Exception {
        startApp("key-1");
        record();
        int recorded = unsentRows();
        String[] uploads = {"process_app_data_logs", "process_app_events", "process_battery_logs", "process_cpu_logs",
                "process_network_logs"};
        List<HttpHandler> working = new ArrayList<>();
        for (String path : uploads) {
            working.add(server.route(path, exchange -> IngestServer.reply(exchange, 500, "text/plain", new byte[0])));
        }
        transmit();
        assertEquals(recorded, unsentRows());
        assertTrue(server.store().batteryLogs().isEmpty());

        for (int i = 0; i < uploads.length; i++) server.route(uploads[i], working.get(i));
        transmit();
        assertEquals(0, unsentRows());
        assertEquals(1, server.store().batteryLogs().size());
    }
}
