/*
 * Schedules two daily background transmissions, crowd-source data and app recommendations, each as
 * a repeating wake-up alarm that starts a service, and stores their next due times in the
 * "WidgetSettings" preferences. Each schedule method reads its stored time. If that time has
 * passed, it starts one minute from now and stores a due time one day beyond that; otherwise it
 * uses the stored time as the first trigger. The class also writes report and recommendation
 * strings into the "DeviceMonitorAppRec" preferences.
 */
package com.pelmelix.devicemonitorlibrary.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelmelix.devicemonitorlibrary.observer.MainThreadObservable;
import com.pelmelix.devicemonitorlibrary.service.datatransmit.GetAppRecData;
import com.pelmelix.devicemonitorlibrary.service.datatransmit.GetCrowdSourceData;
import com.pelmelix.utility.FlurryTracker;

public class TransmitScheduler {
    private  static TransmitScheduler instance = null;
    public FlurryTracker utils;
    MainThreadObservable notifier;

    /**
     * Not synchronized, so it relies on the first call coming from one thread; construction errors
     * are printed and leave the result null.
     */
    public static TransmitScheduler getInstance() {
        if(instance == null) {
            try {
                instance = new TransmitScheduler();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Registers itself as the singleton; a second construction throws, which getInstance avoids by
     * constructing only while the field is null.
     */
    public TransmitScheduler() throws Exception {
        if(instance != null){
            throw new Exception("This is a singleton.  Only one instance should be created.");
        } else {
            instance = this;
        }
        notifier = MainThreadObservable.getInstance();

        utils = new FlurryTracker();
    }



    public long getNextDataTransmitTime(Context context) {
        // Mode 0 is private mode. A missing key reads as 0, which is always in the past, so the
        // first schedule fires after one minute.
        SharedPreferences widget_settings = context.getSharedPreferences( "WidgetSettings", 0);
        return widget_settings.getLong( "next_data_transmit_time", 0);
    }
    public void setNextDataTransmitTime(Context context, long next_time) {
        SharedPreferences widget_settings = context.getSharedPreferences("WidgetSettings", 0);
        SharedPreferences.Editor editor = widget_settings.edit();
        editor.putLong("next_data_transmit_time", next_time);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    public void setCommunityReportsList(Context context, String data) {
        SharedPreferences deviceMonitorAppRec = context.getSharedPreferences("DeviceMonitorAppRec", 0);
        SharedPreferences.Editor editor = deviceMonitorAppRec.edit();
        editor.putString("community_reports_list", data);
        editor.commit();
    }
    /**
     * This method is called to schedule crowd source data transmission
     */
    public void scheduleCrowdSourceTransmit(Context ctx) {
        long next_time = 0;
        Intent alarmIntent = new Intent(ctx, GetCrowdSourceData.class);
        alarmIntent.setAction("DEVICE_DAILY_CROWD_SOURCED_DATA_TRANSMIT");
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so scheduling again replaces the
        // earlier alarm rather than adding a second one.
        PendingIntent pintent = PendingIntent.getService(ctx, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        long current_time = System.currentTimeMillis();
        next_time = this.getNextDataTransmitTime(ctx);
        // Example: with nothing stored and now = T, the alarm starts at T + 60,000 ms and T +
        // 60,000 + 86,400,000 ms is saved. A later call before that saved time starts the alarm at
        // the saved time instead.
        if((current_time) > next_time) {
            next_time = System.currentTimeMillis() + 1 * 60 * 1000 * 1;
            // always set next_time to 1 days from the given time.
            setNextDataTransmitTime(ctx,(next_time+1 * 24 * 60 * 60 * 1000));
        }
        // Repeats every 86,400,000 ms (one day); RTC_WAKEUP uses wall-clock time and wakes the
        // device.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, next_time, 1 * 24 * 60 * 60 * 1000, pintent);
    }
    public void setNextAppRecTransmitTime(Context context, long next_time) {
        SharedPreferences widget_settings = context.getSharedPreferences("WidgetSettings", 0);
        SharedPreferences.Editor editor = widget_settings.edit();
        editor.putLong("next_app_rec_transmit_time", next_time);
        editor.commit();
    }
    public void setAppRecList(Context context, String data) {
        SharedPreferences deviceMonitorAppRec = context.getSharedPreferences("DeviceMonitorAppRec", 0);
        SharedPreferences.Editor editor = deviceMonitorAppRec.edit();
        editor.putString("app_rec_list", data);
        editor.commit();
    }
    public long getNextAppRecTransmitTime(Context context) {
        SharedPreferences widget_settings = context.getSharedPreferences( "WidgetSettings", 0);
        return widget_settings.getLong( "next_app_rec_transmit_time", 0);
    }

    /**
     * This method is called to schedule app rec data transmission
     */
    public void scheduleAppRecTransmit(Context ctx) {
        long next_time = 0;
        Intent alarmIntent = new Intent(ctx, GetAppRecData.class);
        alarmIntent.setAction("APP_REC_DATA_TRANSMIT");
        PendingIntent pintent = PendingIntent.getService(ctx, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        long current_time = System.currentTimeMillis();
        next_time = this.getNextAppRecTransmitTime(ctx);
        // Same rule as the crowd-source schedule, with its own stored key and service.
        if((current_time) > next_time) {
            next_time = System.currentTimeMillis() + 1 * 60 * 1000 * 1;
            // always set next_time to 1 days from the given time.
            setNextAppRecTransmitTime(ctx,(next_time+1 * 24 * 60 * 60 * 1000));
        }
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, next_time, 1 * 24 * 60 * 60 * 1000, pintent);
    }
}
