package com.pelmelix.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.UsageRows;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.callback.StateCallback;
import com.pelmelix.devicemonitorlibrary.data.DataUsageStats;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.utility.AppMonitorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkFragmentTest {

    public static class Host extends FragmentActivity implements PermissionRequestListener, StateCallback {
        List<Boolean> planRequests = new ArrayList<>();

        @Override
        public void requestPermissions(Bundle extras) {
        }

        @Override
        public void onStateChanged(boolean state) {
            planRequests.add(state);
        }
    }

    private Application app;
    private NetworkFragment screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        UsageRows.fresh(AppPowerModel.class, DataUsageManager.class, AppDataNotifier.class, AppMonitorManager.class);
        AppMonitorManager.getInstance(app).monitoring = true;
    }

    private ActivityController<Host> open() throws InterruptedException {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        screen = new NetworkFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        UsageRows.awaitUsage();
        return controller;
    }

    private String rows(int tab) {
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("whichTab") == tab) {
                GridView grid = page.getView().findViewById(ViewIds.gridView);
                ListAdapter adapter = grid.getAdapter();
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < adapter.getCount(); i++) {
                    android.view.View row = adapter.getView(i, null, grid);
                    text.append(((TextView) row.findViewById(ViewIds.app_name)).getText()).append(' ')
                            .append(((TextView) row.findViewById(ViewIds.app_data_usage)).getText()).append(';');
                }
                return text.toString();
            }
        }
        return null;
    }

    @Test
    public void listsEachAppsMobileAndWifiUseAgainstThePlan() throws Exception {
        long now = System.currentTimeMillis();
        int mail = UsageRows.app(app, "com.example.mail", "Mail", 10101);
        int maps = UsageRows.app(app, "com.example.maps", "Maps", 10102);
        int game = UsageRows.app(app, "com.example.game", "Game", 10103);
        UsageRows.traffic(mail, 10101, "com.example.mail", now - 3600000L, 300, 10);
        UsageRows.traffic(maps, 10102, "com.example.maps", now - 3600000L, 100, 500);
        UsageRows.traffic(game, 10103, "com.example.game", now - 3600000L, 0, 50);
        DataUsageStats plan = AppPowerModel.getInstance().summary;
        plan.planSet = true;
        plan.limitBytes = 1024 * UsageRows.MB;
        plan.cycleStartMillis = now - 2 * 86400000L - 1000;
        plan.cycleLengthMillis = 30 * 86400000L;
        plan.includeExtra = true;
        plan.usedBytes = 100 * UsageRows.MB;
        DataUsageManager.getInstance(app).savePreferences();
        UsageRows.awaitUsage();

        Host host = open().get();

        assertEquals("Mail 300 MB;Maps 100 MB;", rows(0));
        assertEquals("Maps 500 MB;Game 50 MB;Mail 10 MB;", rows(1));
        // 400 MB measured plus the 100 MB reported as already used, of a 1 GB monthly plan.
        assertEquals(String.format(app.getString(StringIds.percent_of_gb_plan), "48.8", "1", app.getString(StringIds.plan_monthly)),
                ((TextView) host.findViewById(ViewIds.data_overall_status_label)).getText().toString());
        assertEquals(String.format(app.getString(StringIds.gb_of_gb), "0.488", "1"),
                ((TextView) host.findViewById(ViewIds.data_usage_label)).getText().toString());
        assertEquals(String.format(app.getString(StringIds.day_out_of), 3, 30),
                ((TextView) host.findViewById(ViewIds.data_cycle_label)).getText().toString());
        assertTrue(host.planRequests.isEmpty());
    }

    @Test
    public void withNoPlanItAsksForOneAndClosesWhenTheUserComesBackWithout() throws Exception {
        ActivityController<Host> controller = open();
        controller.pause().resume();
        assertEquals("[true, false]", controller.get().planRequests.toString());
    }
}
