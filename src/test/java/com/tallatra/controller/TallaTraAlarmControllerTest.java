package com.tallatra.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.battery.StorageTree;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.tallatra.model.AlarmItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TallaTraAlarmControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private StorageTree tree;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AlarmPhone.start();
        TestSdk.start(app);
        tree = new StorageTree(tmp.getRoot(), app);
    }

    @After
    public void tearDown() {
        AlarmPhone.stop();
    }

    private static AlarmItem cleanAlarm(TallaTraAlarmController controller) {
        AlarmItem alarm = new AlarmItem();
        alarm.id = controller.generateAlarmId();
        alarm.enabled = true;
        alarm.hour = 7;
        alarm.minute = 30;
        alarm.mondayEnabled = true;
        alarm.wednesdayEnabled = true;
        alarm.cacheEnabled = true;
        alarm.message = "Tap to see what was cleaned.";
        controller.saveAlarm(alarm);
        return alarm;
    }

    /** What the system hands the receiver when the scheduled alarm goes off. */
    private static Intent scheduledIntent() {
        return shadowOf(AlarmPhone.scheduled().get(0).operation).getSavedIntent();
    }

    private int notificationsShown() {
        return app.getSharedPreferences("notification_counter_sp", Context.MODE_PRIVATE).getInt("notification_counter", 0);
    }

    @Test
    public void aCleanAlarmFiresOnItsDayAndCleansTheCachesNotOnOtherDays() throws Exception {
        StorageTree.installApp(app, "com.example.alpha", "Alpha");
        File cache = tree.file("Android/data/com.example.alpha/cache/img.bin", 3000);
        StorageCleaner.getInstance(app).requestRefresh();
        StorageTree.awaitScan();
        TallaTraAlarmController controller = TallaTraAlarmController.getInstance();
        cleanAlarm(controller);

        AlarmPhone.clock(Calendar.TUESDAY, 7, 30);
        controller.onReceive(app, scheduledIntent());
        assertTrue(cache.exists());
        assertEquals(0, notificationsShown());

        AlarmPhone.clock(Calendar.MONDAY, 7, 30);
        controller.onReceive(app, scheduledIntent());
        assertFalse(cache.exists());
        assertEquals(1, notificationsShown());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // a tap on it dismisses it
        assertTrue((shadowOf(notifications).getAllNotifications().get(0).flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void theWeekRunsFromSundayToSaturday() throws Exception {
        TallaTraAlarmController controller = TallaTraAlarmController.getInstance();
        AlarmItem alarm = cleanAlarm(controller);
        alarm.mondayEnabled = false;
        alarm.wednesdayEnabled = false;
        alarm.sundayEnabled = true;
        alarm.saturdayEnabled = true;
        alarm.cacheEnabled = false;
        List<Integer> shownOn = new ArrayList<>();

        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            int before = notificationsShown();
            AlarmPhone.clock(day, 7, 30);
            controller.onReceive(app, scheduledIntent());
            if (notificationsShown() > before) {
                shownOn.add(day);
            }
        }

        assertEquals("[1, 7]", shownOn.toString());
    }

    @Test
    public void theStoredListComesBackWholeInANewController() throws Exception {
        TallaTraAlarmController controller = TallaTraAlarmController.getInstance();
        AlarmItem alarm = cleanAlarm(controller);
        alarm.title = "TrueBooster Auto clean";
        alarm.displayName = "Morning";
        alarm.boostAlarm = true;
        alarm.fridayEnabled = true;
        alarm.residualEnabled = true;
        alarm.apkEnabled = true;
        alarm.lastShownTime = 1234567890123L;
        controller.persistAlarms();

        List<AlarmItem> restored = new TallaTraAlarmController().getAlarms();

        assertEquals(new Gson().toJson(controller.getAlarms()), new Gson().toJson(restored));
    }

    @Test
    public void bootSchedulesTheStoredAlarmsAgain() throws Exception {
        TallaTraAlarmController controller = TallaTraAlarmController.getInstance();
        controller.cancelAlarm(cleanAlarm(controller));
        assertEquals(0, AlarmPhone.scheduled().size());
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<String> bootReceivers = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            bootReceivers.add(info.activityInfo.name);
        }
        assertTrue(bootReceivers.contains(TallaTraAlarmController.class.getName()));

        // The system hands the broadcast to a new receiver object.
        new TallaTraAlarmController().onReceive(app, boot);

        assertEquals(1, AlarmPhone.scheduled().size());
    }
}
