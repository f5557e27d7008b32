package com.pelmelix.metricreportslibrary.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pelmelix.ingest.CategoryStats;
import com.pelmelix.ingest.IngestServer;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationInfoMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.metricreportslibrary.ViewIds;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.metricreportslibrary.service.datatransmit.GetCrowdSourceDataTest;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPerformanceFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSdk.start(RuntimeEnvironment.getApplication());
    }

    /**
     * An app (version 1.0) with its figures, and one log of them dated on the day the stats
     * download asks for (7 days back), within the SDK's upload window of the last 7 days.
     */
    private static void saveApp(int uid, String name, double battery, double cpu, double memory, double wifi, double mobile)
            throws Exception {
        ApplicationScoreVO app = new ApplicationScoreVO();
        app.uid = uid;
        app.package_name = name;
        app.app_label = name;
        app.typeOfApp = 2;
        app.installed = true;
        app.version_code = 1;
        app.version_name = "1.0";
        app.battery = battery;
        app.back_battery = battery / 5;
        app.cpu = cpu;
        app.memory = memory;
        ApplicationDataLogVO log = new ApplicationDataLogVO();
        log.lastUsedTime = (int) AppDatabaseHelper.getInstance().saveApplication(app);
        log.uid = uid;
        log.applicationPackageName = name;
        long weekAgo = System.currentTimeMillis() - 7 * 86400000L;
        Calendar lastMoment = Calendar.getInstance();
        lastMoment.setTimeInMillis(weekAgo);
        lastMoment.set(Calendar.HOUR_OF_DAY, 23);
        lastMoment.set(Calendar.MINUTE, 59);
        lastMoment.set(Calendar.SECOND, 59);
        lastMoment.set(Calendar.MILLISECOND, 999);
        // 30 s into the upload window, but never past the end of that day.
        log.date = Math.min(weekAgo + 30000, lastMoment.getTimeInMillis());
        log.battery = battery;
        log.backBattery = battery / 5;
        log.cpu = cpu;
        log.memory = memory;
        log.wifiData = wifi;
        log.mobileData = mobile;
        AppDatabaseHelper.getInstance().insertAppLog(log);
    }

    private static FragmentActivity showReport(int uid) {
        ReportScheduler.getInstance().loadApplication(uid);
        AppPerformanceFragment report = new AppPerformanceFragment();
        Bundle args = new Bundle();
        args.putInt("app_uid", uid);
        report.setArguments(args);
        return TopResourceUsersFragmentTest.host(report);
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Apps "a" and "b", which the stand-in knows as store category 17, send their logs through the
     * SDK's transmit run; the stats download then brings the stand-in's averages of category 7:
     * 3 mW front and 0.6 mW back battery, 1 MB wifi and 5 MB mobile, 3% CPU, 200 KB memory.
     */
    @Test
    public void showsTheAppsFiguresAgainstTheAveragesComputedFromUploadedLogs() throws Exception {
        saveApp(10001, "a", 5, 1, 100, 2097152, 1048576);
        saveApp(10002, "b", 1, 5, 300, 0, 9437184);
        IngestServer server = new IngestServer(0);
        server.store().addApiKey("key-1");
        server.route("q/stats", new CategoryStats(server.store()));
        for (String name : new String[]{"a", "b"}) {
            server.store().syncApp(null, new ApplicationInfoMessage.Builder().package_name(name).version_code(1)
                    .version_name("1.0").build()).category = 17;
        }
        try {
            M2AppInsight.setApiRoot(server.url());
            SdkModel.getInstance().setApiKey("key-1");
            M2AppMonitorController.getExistingInstance().transmitData();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("TransmitDataToServerThread") || thread.getName().equals("VerifyApiKey")) {
                    thread.join(20000);
                }
            }
            assertEquals(2, server.store().appDataLogs().size());
            GetCrowdSourceDataTest.download(server);
        } finally {
            server.stop();
            M2AppInsight.setApiRoot(null);
        }

        FragmentActivity host = showReport(10001);
        assertEquals("a", text(host, ViewIds.app_name_tv));
        assertEquals("5.0 mW", text(host, ViewIds.your_fg_battery_tv));
        assertEquals("100.0 KB", text(host, ViewIds.your_memory_tv));
        assertEquals("2.0 MB", text(host, ViewIds.your_wifi_data_tv));
        assertEquals("high", text(host, ViewIds.battery_threshold_level_tv));
        assertEquals("normal", text(host, ViewIds.data_threshold_level_tv));
        assertEquals("low", text(host, ViewIds.speed_threshold_level_tv));
    }

    @Test
    public void manageOpensTheSystemPageOfTheApp() throws Exception {
        saveApp(10001, "a", 5, 1, 100, 2097152, 1048576);
        FragmentActivity host = showReport(10001);
        host.findViewById(ViewIds.manage_btn).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:a", next.getDataString());
    }
}
