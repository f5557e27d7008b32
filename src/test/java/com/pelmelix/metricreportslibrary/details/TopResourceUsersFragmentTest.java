package com.pelmelix.metricreportslibrary.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.metricreportslibrary.StringIds;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.metricreportslibrary.manager2.ReportDataManager;
import com.pelmelix.utility.listener.ScrollListener;
import com.pelmelix.truebooster.R;
import com.tallatra.adapter.MetricReportsPagerAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TopResourceUsersFragmentTest {

    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        TestSdk.start(RuntimeEnvironment.getApplication());
    }

    static int saveApp(int uid, String name, long storage, int category) {
        ApplicationScoreVO app = new ApplicationScoreVO();
        app.uid = uid;
        app.package_name = name;
        app.app_label = name;
        app.typeOfApp = 2;
        app.installed = true;
        app.totalStorageSize = storage;
        app.category = category;
        return (int) AppDatabaseHelper.getInstance().saveApplication(app);
    }

    /** One log row: battery, cpu and memory are split evenly into foreground and background. */
    static void log(int appId, int uid, long date, double battery, double cpu, double memory, long runTime) throws Exception {
        ApplicationDataLogVO log = new ApplicationDataLogVO();
        log.lastUsedTime = appId;
        log.uid = uid;
        log.date = date;
        log.applicationPackageName = "app" + uid;
        log.battery = battery / 2;
        log.backBattery = battery / 2;
        log.cpu = cpu / 2;
        log.backCpu = cpu / 2;
        log.memory = memory;
        log.runTime = runTime;
        log.frontRunTime = runTime / 2;
        AppDatabaseHelper.getInstance().insertAppLog(log);
    }

    /** Takes the calls the app's screens take from a report: app taps and the info dialog. */
    public static class ReportsHost extends FragmentActivity implements ScrollListener {
        int uid = -1, appType = -1;

        @Override
        public void onScrolled(int uid, int appType) {
            this.uid = uid;
            this.appType = appType;
        }

        @Override
        public void onSnapped(int title, int message) {
            ReportScheduler.getInstance().showDialog(this, title, message);
        }

        @Override
        public void onAppDataChanged(ApplicationDataVO updatedAppData) {
        }
    }

    static ReportsHost host(Fragment fragment) {
        ReportsHost host = Robolectric.buildActivity(ReportsHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Runs the main looper (and the clock) until the fragment shows a list the report thread loaded. */
    static List<String> shownApps(TopResourceUsersFragment fragment) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (fragment.appsList.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        List<String> names = new ArrayList<>();
        for (ReportApplicationListItemVO app : ((AppListAdapter) fragment.appsList.getAdapter()).apps) {
            names.add(app.packageName);
        }
        return names;
    }

    @Test
    public void eachAppManagerTabListsTheAppsInItsOrder() throws Exception {
        int a = saveApp(10001, "a", 3000000, 17);
        int b = saveApp(10002, "b", 1000000, 17);
        int c = saveApp(10003, "c", 2000000, 17);
        log(a, 10001, now - 60000, 1, 20, 200, 1000);
        log(b, 10002, now - 60000, 2, 10, 300, 9000);
        log(c, 10003, now - 60000, 3, 30, 100, 5000);

        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.app_manager_name_array);
        MetricReportsPagerAdapter tabs = new MetricReportsPagerAdapter(null, titles);
        String[][] orders = {{"a", "c", "b"}, {"b", "c", "a"}, {"c", "b", "a"}, {"c", "a", "b"}, {"b", "a", "c"}};
        for (int i = 0; i < tabs.getCount(); i++) {
            TopResourceUsersFragment tab = (TopResourceUsersFragment) tabs.getItem(i);
            host(tab);
            assertEquals(titles[i], String.join(",", orders[i]), String.join(",", shownApps(tab)));
        }
    }

    /** Picks a time window on the spinner and returns the list loaded for it. */
    private static List<String> pickTime(TopResourceUsersFragment fragment, int position) throws Exception {
        fragment.appsList.setAdapter(null);
        fragment.timeSpinner.setSelection(position);
        return shownApps(fragment);
    }

    @Test
    public void theTimeSpinnerSetsTheWindowOfTheList() throws Exception {
        int a = saveApp(10001, "a", 0, 17);
        int b = saveApp(10002, "b", 0, 17);
        log(a, 10001, now - 60000, 1, 1, 1, 1);
        log(b, 10002, now - 2 * 86400000L, 5, 1, 1, 1);
        TopResourceUsersFragment battery = (TopResourceUsersFragment) new MetricReportsPagerAdapter(null, new String[5]).getItem(2);
        host(battery);
        shownApps(battery);

        assertEquals("[a]", pickTime(battery, 1).toString());
        assertEquals("[b, a]", pickTime(battery, 3).toString());
    }

    @Test
    public void theBatteryReportLeavesOutAppsUnderAHundredthOfAPercent() throws Exception {
        int a = saveApp(10001, "a", 0, 17);
        int b = saveApp(10002, "b", 0, 17);
        log(a, 10001, now - 60000, 10000, 1, 1, 1);
        log(b, 10002, now - 60000, 0.4, 1, 1, 1);
        TopResourceUsersFragment report = new TopResourceUsersFragment();
        Bundle args = new Bundle();
        args.putInt("resource_selected", 0);
        args.putInt("whichButtonSelected", 1);
        report.setArguments(args);
        host(report);

        assertEquals("[a]", shownApps(report).toString());
    }

    @Test
    public void tappingAnAppHandsItToTheHostAndLoadsItsReport() throws Exception {
        saveApp(10001, "a", 3000000, 17);
        TopResourceUsersFragment storage = (TopResourceUsersFragment) new MetricReportsPagerAdapter(null, new String[5]).getItem(0);
        ReportsHost host = host(storage);
        shownApps(storage);

        storage.appsList.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(10001, host.uid);
        assertEquals(2, host.appType);
        assertEquals("a", ReportDataManager.getInstance().selectedApp.package_name);
    }

    @Test
    public void theInfoItemShowsTheReportDialog() throws Exception {
        TopResourceUsersFragment storage = (TopResourceUsersFragment) new MetricReportsPagerAdapter(null, new String[5]).getItem(0);
        ReportsHost host = host(storage);

        storage.onOptionsItemSelected(new RoboMenuItem(1));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(StringIds.carrier_performance_report_title), shadowOf(dialog).getTitle().toString());
        assertEquals(host.getString(StringIds.report_info_performance_message), shadowOf(dialog).getMessage().toString());
    }
}
