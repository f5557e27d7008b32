package com.tallatra.controller;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone for the alarm tests: the alarm controller starts afresh, and the clock can be put on a
 * chosen weekday and time by shifting the default time zone.
 */
public class AlarmPhone {
    private static final TimeZone realZone = TimeZone.getDefault();

    public static void start() throws Exception {
        Field field = TallaTraAlarmController.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        TimeZone.setDefault(realZone);
    }

    /** Puts the clock on the given Calendar weekday at hour:minute, second 13 (when alarms fire). */
    public static void clock(int dayOfWeek, int hour, int minute) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar now = Calendar.getInstance();
        Calendar then = (Calendar) now.clone();
        then.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        then.set(Calendar.HOUR_OF_DAY, hour);
        then.set(Calendar.MINUTE, minute);
        then.set(Calendar.SECOND, 13);
        TimeZone.setDefault(new SimpleTimeZone((int) (then.getTimeInMillis() - now.getTimeInMillis()), "Test"));
    }

    public static void stop() {
        TimeZone.setDefault(realZone);
    }

    /** The alarms scheduled for the alarm controller (the SDK schedules its own beside them). */
    public static List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (TallaTraAlarmController.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }
}
