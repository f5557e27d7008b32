package com.pelmelix.battery.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.boost.BoostDevice;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.callback.TaskCallback;
import com.pelmelix.utility.SpannedTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryFragmentTest {

    public static class Host extends FragmentActivity implements TaskCallback {
        int boosts;

        @Override
        public void openBoost() {
            boosts++;
        }
    }

    private Application app;
    private Host host;
    private BatteryFragment screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BoostDevice.start(app, "com.example.mail", "com.example.game");
        // 80 %, unplugged, 25.0 °C, 3900 mV
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        host = Robolectric.buildActivity(Host.class).setup().get();
        screen = new BatteryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        settle();
    }

    /** Lets the worker's estimates reach the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelTimeLeftRateAndDetailsFromTheBatteryIntentAndTheRunningApps() throws Exception {
        assertEquals("80", screen.batteryIndicator.gaugeLabel);
        // No measured rate yet: 11.77 min per percent, so 80 % last ceil(941.6) = 942 min.
        assertEquals(new SpannedTimeFormatter().formatHourMinute(host, 15, 42).toString(), text(ViewIds.current_charge_tv));
        assertEquals(host.getString(StringIds.battery_remaining), text(ViewIds.current_charge_subtext_tv));
        assertEquals("5.1" + host.getString(StringIds.percent_an_hour), text(ViewIds.percent_an_hour_tv));
        assertEquals(host.getString(StringIds.normal), text(ViewIds.avg_charge_time_tv));
        assertEquals("3900 mV", text(ViewIds.voltage_text_view));
        assertEquals(String.format(host.getString(StringIds.celsius_far), "25.0", "77.0"), text(ViewIds.temperature_text_view));
        assertEquals(host.getString(StringIds.battery_health_good), text(ViewIds.health_text_view));
        assertEquals("Li-ion", text(ViewIds.technology_text_view));

        AppDataNotifier.getInstance(app).postUpdate(1003);
        settle();
        assertEquals(host.getString(StringIds.apps_running), text(ViewIds.apps_running_subtext_tv));
        assertEquals("2", text(ViewIds.num_apps_running_tv));
        host.findViewById(ViewIds.boost_battery_button).performClick();
        assertEquals(1, host.boosts);
    }

    @Test
    public void afterABoostItCountsTheStoppedAppsAndDoesNotBoostAgain() throws Exception {
        BoostManager manager = BoostManager.getInstance(app);
        manager.onAppsLoaded(app, manager.getSelectedApps());
        settle();

        assertEquals(host.getString(StringIds.apps_stopped), text(ViewIds.apps_running_subtext_tv));
        assertEquals("2", text(ViewIds.num_apps_running_tv));
        host.findViewById(ViewIds.apps_running_holder).performClick();
        assertEquals(0, host.boosts);
    }
}
