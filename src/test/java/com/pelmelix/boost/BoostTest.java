package com.pelmelix.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.boost.ui.AutoBoostSummaryFragment;
import com.pelmelix.boost.ui.OptimizeDeviceFragment;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.data.AppSelection;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostDevice.KillRecorder.class)
public class BoostTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BoostDevice.start(app, "com.example.mail", "com.example.game", "com.example.chat", "com.example.music");
    }

    private int idOf(String packageName) {
        for (ApplicationDataVO app : AppDataNotifier.getInstance(this.app).appList) {
            if (app.package_name.equals(packageName)) return app.id;
        }
        throw new AssertionError(packageName);
    }

    /** Clicks the check box of the list row showing the package. */
    private void uncheck(GridView grid, String packageName) {
        ListAdapter adapter = grid.getAdapter();
        for (int position = 1; position < adapter.getCount(); position++) {
            if (((AppSelection) adapter.getItem(position)).appData.package_name.equals(packageName)) {
                adapter.getView(position, null, grid).findViewById(ViewIds.app_toggle_button).performClick();
                return;
            }
        }
        throw new AssertionError(packageName);
    }

    @Test
    public void boostStopsTheCheckedAppsSkipsTheIgnoredOneAndTheSummaryShowsTheRecovery() throws Exception {
        BoostManager.getInstance(app).addWhiteListed(app, idOf("com.example.music"));
        BoostDevice.Host host = BoostDevice.host();
        Bundle args = new Bundle();
        args.putInt("battery", 80);
        OptimizeDeviceFragment boost = host.show(new OptimizeDeviceFragment(), args);
        GridView grid = boost.getView().findViewById(ViewIds.gridView);
        // the header and the three apps that are not ignored
        assertEquals(4, grid.getAdapter().getCount());

        uncheck(grid, "com.example.chat");
        boost.getView().findViewById(ViewIds.boost_battery_button_holder).performClick();
        for (int i = 0; i < 200 && !host.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("com.example.mail", "com.example.game"), BoostDevice.killed);
        assertEquals(Arrays.asList("onSliderClick"), host.calls);
        assertTrue(host.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("com.pelmelix.optimizedevice.action.enable_device_optimize",
                shadowOf(alarm.operation).getSavedIntent().getAction());

        BoostDevice.Host summaryHost = BoostDevice.host();
        AutoBoostSummaryFragment summary = new AutoBoostSummaryFragment();
        summary.setAutoBoostCount(2);
        summaryHost.show(summary, null);
        String ram = ((TextView) summary.getView().findViewById(ViewIds.ram_value_tv)).getText().toString();
        String battery = ((TextView) summary.getView().findViewById(ViewIds.battery_value_tv)).getText().toString();
        String data = ((TextView) summary.getView().findViewById(ViewIds.data_value_tv)).getText().toString();
        System.out.println("summary: " + ram + " | " + battery + " | " + data + " | "
                + ((TextView) summary.getView().findViewById(ViewIds.auto_boost_tv)).getText());
        assertTrue(ram, ram.matches("[1-9][\\d.]* (KB|MB|GB) removed"));
        assertTrue(battery, battery.startsWith("Extended by +"));
        assertTrue(data, data.endsWith("/d saved"));
        assertEquals("2 auto boosts set", ((TextView) summary.getView().findViewById(ViewIds.auto_boost_tv)).getText().toString());

        // the enable-optimize alarm ends the boost with a final snapshot
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDataNotifier.getInstance(app).notifyPending);
        assertNotNull(AppDataNotifier.getInstance(app).currentItem);
    }

    @Test
    public void ignoredAppsStayOffTheListEvenWhenRunningAndSelectAllClearsEveryRow() {
        BoostManager manager = BoostManager.getInstance(app);
        manager.addWhiteListed(app, idOf("com.example.game"), idOf("com.example.chat"));
        manager.removeWhiteListed(app, idOf("com.example.chat"));
        assertEquals(Arrays.asList(idOf("com.example.game")), manager.loadWhiteList(app));

        BoostDevice.Host host = BoostDevice.host();
        OptimizeDeviceFragment boost = host.show(new OptimizeDeviceFragment(), null);
        GridView grid = boost.getView().findViewById(ViewIds.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(3, manager.getSelectedApps().size());

        android.widget.CheckBox selectAll = grid.getAdapter().getView(0, null, grid).findViewById(ViewIds.check_all_apps_checkbox);
        selectAll.performClick();
        assertFalse(selectAll.isChecked());
        assertEquals(0, manager.getSelectedApps().size());

        // running apps not seen again for a whole interval all leave the running list
        AppDataNotifier state = AppDataNotifier.getInstance(app);
        for (ApplicationDataVO seen : state.appList) {
            state.observers.add(new AppEntry(seen.package_name, seen.id, SystemClock.elapsedRealtime(), seen));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(AppDataNotifier.refreshIntervalMs));
        manager.removeExpiredProcesses();
        assertTrue(state.observers.isEmpty());
    }
}
