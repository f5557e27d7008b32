package com.pelmelix.optimizedevicelibrary.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelmelix.boost.BoostDevice;
import com.pelmelix.optimizedevicelibrary.manager.AppListManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostDevice.KillRecorder.class)
public class AlarmsBroadcastReceiverTest {
    private Application app;
    private AppListManager manager;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field instance = AppListManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = AppListManager.getInstance(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarms set for auto-boost times, leaving out those of the monitoring SDK. */
    private List<ShadowAlarmManager.ScheduledAlarm> autoBoostAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> autoBoosts = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (AppListManager.ACTION_AUTO_BOOST.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                autoBoosts.add(alarm);
            }
        }
        return autoBoosts;
    }

    private AppListManager.AutoBoost save(int hour, int minute, boolean enabled) {
        AppListManager.AutoBoost autoBoost = new AppListManager.AutoBoost();
        autoBoost.hour = hour;
        autoBoost.minute = minute;
        autoBoost.enabled = enabled;
        manager.saveAutoBoost(autoBoost);
        return autoBoost;
    }

    @Test
    public void theAlarmOfAnEnabledTimeStopsTheListedAppsAndATimeTurnedOffStopsNone() throws Exception {
        BoostDevice.start(app, "com.example.mail", "com.example.game");
        save(7, 30, true);
        AppListManager.AutoBoost off = save(8, 0, false);
        assertEquals(1, autoBoostAlarms().size());

        autoBoostAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.example.mail", "com.example.game"), BoostDevice.killed);

        BoostDevice.killed.clear();
        new AlarmsBroadcastReceiver().onReceive(app,
                new Intent(AppListManager.ACTION_AUTO_BOOST).putExtra("alarmId", off.id));
        assertTrue(BoostDevice.killed.isEmpty());
    }

    @Test
    public void aTimeAlreadyPastTodayFirstFiresTomorrowDailyAndIsSetAgainAfterABoot() {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        save(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), true);

        ShadowAlarmManager.ScheduledAlarm alarm = autoBoostAlarms().get(0);
        // a reboot drops the alarms
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        assertTrue(autoBoostAlarms().isEmpty());
        long wait = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(String.valueOf(wait), wait > 23 * AlarmManager.INTERVAL_HOUR && wait <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        new AlarmsBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(alarm.triggerAtTime, autoBoostAlarms().get(0).triggerAtTime);
    }
}
