package com.tallatra.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.battery.UsageRows;
import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.devicemonitorlibrary.data.DataUsageStats;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.truebooster.R;
import com.tallatra.activity.SingleHomeFragmentActivity;
import com.tallatra.model.AlarmItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorControllerTest {
    private Application app;
    private NotificationMonitorController monitor;
    private int mail;
    private long now;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        UsageRows.fresh(NotificationMonitorController.class, AppPowerModel.class, DataUsageManager.class,
                AppDataNotifier.class, CleanerDataModel.class, StorageCleaner.class);
        // no storage scan on this host: the test says what can be cleaned
        CleanerDataModel.getInstance().scanned = true;
        monitor = NotificationMonitorController.getInstance();
        TallaTraUiController.getInstance().setNotificationsEnabled(app, true);
        now = System.currentTimeMillis();
        mail = UsageRows.app(app, "com.example.mail", "Mail", 10101);
    }

    /**
     * A 1000 MB monthly plan that started yesterday; the update its save starts has come back, so
     * the next usage the test waits for is the alarm's.
     */
    private void plan() throws Exception {
        DataUsageStats plan = AppPowerModel.getInstance().summary;
        plan.planSet = true;
        plan.limitBytes = 1000 * UsageRows.MB;
        plan.cycleStartMillis = now - 86400000L;
        plan.cycleLengthMillis = 30 * 86400000L;
        DataUsageManager.getInstance(app).savePreferences();
        UsageRows.awaitUsage();
    }

    private void mobile(double mb) throws Exception {
        UsageRows.traffic(mail, 10101, "com.example.mail", now - 3600000L, mb, 0);
    }

    /** The monitor's repeating alarm goes off (it asks for fresh figures, checked when they come). */
    private void alarm() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("ALARM_ID_FLAG", 0) == 1000001) {
                assertTrue(shadowOf(alarm.operation).isImmutable());
                monitor.onReceive(app, intent);
            }
        }
        UsageRows.awaitUsage();
    }

    private int posted() {
        return app.getSharedPreferences("notification_counter_sp", Context.MODE_PRIVATE).getInt("notification_counter", 0);
    }

    /** The shown alert's title, and the extra of the home screen its tap opens (a tap dismisses it). */
    private String shown() {
        Notification alert = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        View view = alert.contentView.apply(app, null);
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertTrue(shadowOf(alert.contentIntent).isImmutable());
        assertTrue((alert.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(SingleHomeFragmentActivity.class.getName(), tap.getComponent().getClassName());
        return ((TextView) view.findViewById(R.id.title)).getText() + " " + new TreeSet<>(tap.getExtras().keySet());
    }

    @Test
    public void aPlanAt80PercentUsedPostsThe75PercentAlertOnceAndNoneWithNotificationsOff() throws Exception {
        plan();
        mobile(800);
        TallaTraUiController.getInstance().setNotificationsEnabled(app, false);
        alarm();
        assertEquals(0, posted());

        TallaTraUiController.getInstance().setNotificationsEnabled(app, true);
        alarm();
        assertEquals(1, posted());
        assertEquals("80% of your data plan used [DATA]", shown());
        alarm();
        assertEquals(1, posted());
    }

    @Test
    public void theFiredDataAlarmReachesTheReceiverTheManifestDeclaresAndPostsTheAlert() throws Exception {
        plan();
        mobile(750);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("ALARM_ID_FLAG", 0) == 1000001) {
                alarms.fireAlarm(alarm);
            }
        }
        UsageRows.awaitUsage();
        assertEquals("75% of your data plan used [DATA]", shown());
    }

    @Test
    public void eachBandOfThePlanIsAnnouncedOnceAndOverTheLimitTheExcessIsShown() throws Exception {
        plan();
        List<String> alerts = new ArrayList<>();
        for (double mb : new double[]{499, 101, 250, 100, 52, 298}) {
            int before = posted();
            mobile(mb);
            alarm();
            if (posted() > before) alerts.add(shown());
        }
        // 49.9, 60, 85, 95, 100.2 and 130 % of the plan used
        assertEquals("[60% of your data plan used [DATA], 85% of your data plan used [DATA], "
                + "95% of your data plan used [DATA], Data plan exceeded by 30% [DATA]]", alerts.toString());
    }

    @Test
    public void fifteenPercentBatteryWhileUnpluggedIsAnnouncedOnce() {
        M2AppMonitorController sdk = M2AppMonitorController.getInstance(app);
        int[][] levels = {{15, 1}, {16, 0}, {15, 0}, {15, 0}};
        List<Integer> counts = new ArrayList<>();
        for (int[] level : levels) {
            sdk.notifyBatteryListeners(DeviceBatteryInfo.FLAG_BATTERY_LEVEL_CHANGED,
                    new DeviceBatteryInfo(0, 0, 0, level[0], 0, 0, level[1], 0, 0));
            counts.add(posted());
        }
        assertEquals("[0, 0, 1, 1]", counts.toString());
        assertEquals(app.getString(R.string.battery_notification_title) + " [BATTERY]", shown());
    }

    @Test
    public void fiftyMegabytesToCleanAreAnnouncedTwoWeeksAfterTheLastStorageAlert() throws Exception {
        // the storage alert of the first run was two weeks and a minute ago
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        AlarmItem storage = new Gson().fromJson(preferences.getString("STORAGE_ALARM", ""), AlarmItem.class);
        storage.lastShownTime = now - 14 * 86400000L - 60000;
        preferences.edit().putString("STORAGE_ALARM", new Gson().toJson(storage)).commit();
        CacheEntry cache = new CacheEntry(true);
        CleanerDataModel.getInstance().cacheEntries.add(cache);
        List<Integer> counts = new ArrayList<>();
        for (long size : new long[]{50000L * 1024 - 1, 50000L * 1024, 60000L * 1024}) {
            cache.size = size;
            alarm();
            counts.add(posted());
        }
        assertEquals("[0, 1, 1]", counts.toString());
        assertEquals("50 MB of storage used [STORAGE]", shown());
    }
}
