package com.tallatra.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.metricreportslibrary.database.CrowdSourceDatabase;
import com.pelmelix.settings.ui.ToggleFragmentTest;
import com.pelmelix.truebooster.R;
import com.tallatra.StartApp;
import com.tallatra.activity.FragmentHolderActivity;
import com.tallatra.activity.MetricReportsFragmentActivity;
import com.tallatra.adapter.MetricReportsPagerAdapter;
import com.tallatra.app.Intents;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** "App Manager" through the router, with the apps the SDK database holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToggleFragmentTest.SyncListenerShadow.class)
public class AppManagerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentHolderActivity holder;

    /** An app of store category 17 and one log a minute old, battery and CPU half foreground. */
    private static ApplicationDataLogVO save(int uid, String label, int type, long storage, double battery, double cpu,
            double memory, long runTime) throws Exception {
        ApplicationScoreVO app = new ApplicationScoreVO();
        app.uid = uid;
        app.package_name = "com.example." + label.toLowerCase();
        app.app_label = label;
        app.typeOfApp = type;
        app.installed = true;
        app.category = 17;
        app.totalStorageSize = storage;
        app.battery = battery;
        app.back_battery = battery / 5;
        app.cpu = cpu;
        app.memory = memory;
        ApplicationDataLogVO log = new ApplicationDataLogVO();
        log.lastUsedTime = (int) AppDatabaseHelper.getInstance().saveApplication(app);
        log.uid = uid;
        log.applicationPackageName = app.package_name;
        log.date = System.currentTimeMillis() - 60000;
        log.battery = battery / 2;
        log.backBattery = battery / 2;
        log.cpu = cpu / 2;
        log.backCpu = cpu / 2;
        log.memory = memory;
        log.runTime = runTime;
        log.frontRunTime = runTime / 2;
        AppDatabaseHelper.getInstance().insertAppLog(log);
        return log;
    }

    @Before
    public void openAppManager() throws Exception {
        StartApp.phone(app);
        // the phone's own settings pages are not installed here
        shadowOf(app).checkActivities(false);
        TestSdk.start(app);
        save(10001, "Mail", 2, 3000000, 3, 20, 2500, 5000);
        ApplicationDataLogVO maps = save(10002, "Maps", 2, 1000000, 5, 10, 1200, 9000);
        save(1000, "System", 0, 0, 1, 30, 500, 2000);
        // two days ago Maps used much CPU
        maps.date -= 2 * 86400000L;
        maps.cpu = 100;
        AppDatabaseHelper.getInstance().insertAppLog(maps);
        holder = Robolectric.buildActivity(FragmentHolderActivity.class, Intents.createFragmentIntent(app, "App Manager"))
                .setup().get();
    }

    private View tab(int position) {
        ViewPager pager = holder.findViewById(R.id.pager);
        return ((MetricReportsPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The rows a tab shows ("name value"), once its report thread has loaded them. */
    private List<String> rows(int position) throws Exception {
        RecyclerView list = tab(position).findViewById(R.id.apps_list_view);
        for (int i = 0; i < 40 && (list.getAdapter() == null || !list.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.reports_app_name_text_view)).getText() + " "
                    + ((TextView) row.findViewById(R.id.reports_data_text_view)).getText());
        }
        return rows;
    }

    private Intent tap(int position, String label) throws Exception {
        RecyclerView list = tab(position).findViewById(R.id.apps_list_view);
        rows(position);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.reports_app_name_text_view)).getText().toString().equals(label)) {
                row.findViewById(R.id.list_item_container).performClick();
            }
        }
        return shadowOf(holder).getNextStartedActivity();
    }

    @Test
    public void eachTabListsTheAppsInItsOrder() throws Exception {
        assertEquals("[Mail 3 MB, Maps 1 MB]", rows(0).toString());
        assertEquals("[Maps 9s, Mail 5s, System 2s]", rows(1).toString());
        assertEquals("[Maps 5 mJ, Mail 3 mJ, System 1 mJ]", rows(2).toString());
        assertEquals("[System 30%, Mail 20%, Maps 10%]", rows(3).toString());
        assertEquals("[Mail 2.5 MB, Maps 1.2 MB, System 0.5 MB]", rows(4).toString());
    }

    @Test
    public void theTimeChosenOnOneTabSetsEveryTabAndTheSortSpinnerResorts() throws Exception {
        assertEquals("[System 30%, Mail 20%, Maps 10%]", rows(3).toString());
        ((Spinner) tab(2).findViewById(R.id.time_spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, ((Spinner) tab(3).findViewById(R.id.time_spinner)).getSelectedItemPosition());
        assertEquals(app.getString(R.string.sort_by_monthly),
                ((TextView) tab(3).findViewById(R.id.fake_time_spinner)).getText().toString());
        assertEquals("[Maps 115%, System 30%, Mail 20%]", rows(3).toString());

        // the sort spinner of the CPU tab picks memory
        ((Spinner) tab(3).findViewById(R.id.fg_bg_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Mail 2.5 MB, Maps 1.2 MB, System 0.5 MB]", rows(3).toString());
    }

    @Test
    public void tappingAnAppOpensItsReportAgainstItsCategory() throws Exception {
        JSONObject category = new JSONObject().put("id", 7).put("avg_battery", 3.5).put("avg_battery_front", 3)
                .put("avg_battery_back", 0.5).put("avg_data", 0).put("avg_data_front", 0).put("avg_data_back", 0)
                .put("avg_data_wifi", 1048576).put("avg_data_mobile", 5242880).put("avg_cpu", 50).put("avg_cpu_back", 0)
                .put("avg_memory", 5000);
        CrowdSourceDatabase.getInstance(app).replaceCategoryData(new JSONArray().put(category));

        Intent report = tap(2, "Maps");
        assertEquals(MetricReportsFragmentActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(10002, report.getIntExtra("app_uid", -1));
        MetricReportsFragmentActivity screen = Robolectric.buildActivity(MetricReportsFragmentActivity.class, report)
                .setup().get();
        assertEquals("Maps", ((TextView) screen.findViewById(R.id.app_name_tv)).getText().toString());
        assertEquals("5.0 mW", ((TextView) screen.findViewById(R.id.your_fg_battery_tv)).getText().toString());
        assertEquals("high", ((TextView) screen.findViewById(R.id.battery_threshold_level_tv)).getText().toString());
        assertEquals("low", ((TextView) screen.findViewById(R.id.speed_threshold_level_tv)).getText().toString());
    }

    @Test
    public void aSystemAppOpensTheBatteryUsagePage() throws Exception {
        assertEquals("android.intent.action.POWER_USAGE_SUMMARY", tap(2, "System").getAction());
    }

    @Test
    public void theInfoItemShowsTheReportDialog() {
        shadowOf(holder).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.carrier_performance_report_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.report_info_performance_message), shadowOf(dialog).getMessage().toString());
    }
}
