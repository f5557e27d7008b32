package com.tallatra.tnssurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tallatra.controller.AlarmPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TNSSurveyAlarmControllerTest {
    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AlarmPhone.start();
        // each test is a fresh phone: no receiver or survey kept from the one before
        Field controller = TNSSurveyAlarmController.class.getDeclaredField("instance");
        controller.setAccessible(true);
        controller.set(null, null);
        SurveyLoader.instance = null;
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        AlarmPhone.stop();
    }

    /** The phone restarts: the system hands BOOT_COMPLETED to a new receiver object. */
    private ShadowAlarmManager.ScheduledAlarm boot() {
        new TNSSurveyAlarmController().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        return checkAlarm();
    }

    private ShadowAlarmManager.ScheduledAlarm checkAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if ("SURVEY_CHECK_ACTION".equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                assertEquals(null, alarm);
                alarm = scheduled;
            }
        }
        return alarm;
    }

    private static Calendar at(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    @Test
    public void afterBootTheCheckAlarmPostsTheSurveyNotificationAtSixPmOnce() {
        List<String> bootReceivers = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
            bootReceivers.add(info.activityInfo.name);
        }
        assertTrue(bootReceivers.contains(TNSSurveyAlarmController.class.getName()));
        AlarmPhone.clock(Calendar.TUESDAY, 10, 0);

        ShadowAlarmManager.ScheduledAlarm alarm = boot();

        Calendar due = at(alarm.triggerAtTime);
        assertEquals(Calendar.TUESDAY, due.get(Calendar.DAY_OF_WEEK));
        assertEquals("18:00:00", String.format("%tT", due));
        assertEquals(AlarmManager.INTERVAL_DAY * 2, alarm.interval);
        assertEquals(0, shadowOf(notifications).size());

        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();

        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Keep the app ad-free", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Help us by answering a short survey.", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent link = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().contains("surveyId=1&"));

        // The survey is announced once: the next check two days on shows nothing.
        notifications.cancelAll();
        alarm = checkAlarm();
        assertEquals(Calendar.THURSDAY, at(alarm.triggerAtTime).get(Calendar.DAY_OF_WEEK));
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(null, boot());
    }

    @Test
    public void pastSixPmTheFirstCheckIsTomorrowAtSixPm() {
        AlarmPhone.clock(Calendar.TUESDAY, 19, 30);

        Calendar due = at(boot().triggerAtTime);

        assertEquals(Calendar.WEDNESDAY, due.get(Calendar.DAY_OF_WEEK));
        assertEquals("18:00:00", String.format("%tT", due));
    }
}
