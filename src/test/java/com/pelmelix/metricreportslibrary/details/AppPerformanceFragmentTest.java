package com.pelmelix.metricreportslibrary.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.metricreportslibrary.ViewIds;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.metricreportslibrary.service.datatransmit.GetCrowdSourceDataTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPerformanceFragmentTest {

    private FragmentActivity host;

    /** App "a" of store category 17 (report category 7): 5 mW front, 1 mW back, 1% CPU, 100 KB, 2 MB wifi, 1 MB mobile. */
    @Before
    public void setUp() throws Exception {
        TestSdk.start(RuntimeEnvironment.getApplication());
        ApplicationScoreVO app = new ApplicationScoreVO();
        app.uid = 10001;
        app.package_name = "a";
        app.app_label = "Alpha";
        app.typeOfApp = 2;
        app.installed = true;
        app.category = 17;
        app.battery = 5;
        app.back_battery = 1;
        app.cpu = 1;
        app.memory = 100;
        ApplicationDataLogVO log = new ApplicationDataLogVO();
        log.lastUsedTime = (int) AppDatabaseHelper.getInstance().saveApplication(app);
        log.uid = 10001;
        log.applicationPackageName = "a";
        log.date = System.currentTimeMillis() - 60000;
        log.runTime = 60000;
        log.frontRunTime = 30000;
        log.wifiData = 2097152;
        log.mobileData = 1048576;
        AppDatabaseHelper.getInstance().insertAppLog(log);

        // Category 7 averages; category 9's would make every label low.
        GetCrowdSourceDataTest.download("{\"status\":\"200\",\"data\":["
                + GetCrowdSourceDataTest.category(7, 3, 0.5, 1000000, 5000000, 2, 200) + ","
                + GetCrowdSourceDataTest.category(9, 100, 100, 1e9, 1e9, 100, 1e6) + "]}");

        ReportScheduler.getInstance().loadApplication(10001);
        AppPerformanceFragment report = new AppPerformanceFragment();
        Bundle args = new Bundle();
        args.putInt("app_uid", 10001);
        report.setArguments(args);
        host = TopResourceUsersFragmentTest.host(report);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppsFiguresAgainstItsCategorysAverages() {
        assertEquals("Alpha", text(ViewIds.app_name_tv));
        assertEquals("5.0 mW", text(ViewIds.your_fg_battery_tv));
        assertEquals("100.0 KB", text(ViewIds.your_memory_tv));
        assertEquals("2.0 MB", text(ViewIds.your_wifi_data_tv));
        assertEquals("high", text(ViewIds.battery_threshold_level_tv));
        assertEquals("normal", text(ViewIds.data_threshold_level_tv));
        assertEquals("low", text(ViewIds.speed_threshold_level_tv));
    }

    @Test
    public void manageOpensTheSystemPageOfTheApp() {
        host.findViewById(ViewIds.manage_btn).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:a", next.getDataString());
    }
}
