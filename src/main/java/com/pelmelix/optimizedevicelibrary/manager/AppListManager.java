package com.pelmelix.optimizedevicelibrary.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelmelix.boost.BoostManager;
import com.pelmelix.optimizedevicelibrary.receiver.AlarmsBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the auto-boost times of the optimize-device screens. Each enabled time is a daily alarm to
 * AlarmsBroadcastReceiver, which hands the intent back to handleAlarm: the alarm of an enabled
 * time stops the listed background apps, and after a reboot every enabled time is set again.
 * The times live in the "AutoBoostTimes" preferences, one "hour:minute:enabled" entry per id.
 */
public class AppListManager {
    public static final String ACTION_AUTO_BOOST = "com.pelmelix.optimizedevice.action.auto_boost";

    /** One auto-boost time; its id stays -1 until it is first saved. */
    public static class AutoBoost {
        public int id = -1;
        public int hour;
        public int minute;
        public boolean enabled = true;
    }

    private static AppListManager instance = null;
    private Context context;
    private SharedPreferences preferences;
    private AlarmManager alarmManager;

    public AppListManager(Context context) throws Exception {
        if (instance != null) {
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }
        instance = this;
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("AutoBoostTimes", Context.MODE_PRIVATE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static AppListManager getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new AppListManager(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * In the order of their ids, which is the order they were added in.
     */
    public ArrayList<AutoBoost> getAutoBoosts() {
        TreeMap<Integer, AutoBoost> byId = new TreeMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String[] parts = ((String) entry.getValue()).split(":");
            AutoBoost autoBoost = new AutoBoost();
            autoBoost.id = Integer.parseInt(entry.getKey());
            autoBoost.hour = Integer.parseInt(parts[0]);
            autoBoost.minute = Integer.parseInt(parts[1]);
            autoBoost.enabled = Boolean.parseBoolean(parts[2]);
            byId.put(autoBoost.id, autoBoost);
        }
        return new ArrayList<>(byId.values());
    }

    public AutoBoost findAutoBoost(int id) {
        for (AutoBoost autoBoost : getAutoBoosts()) {
            if (autoBoost.id == id) {
                return autoBoost;
            }
        }
        return null;
    }

    /**
     * A new time takes the id after the highest one. Its alarm is set while it is enabled and
     * cancelled otherwise.
     */
    public void saveAutoBoost(AutoBoost autoBoost) {
        if (autoBoost.id == -1) {
            autoBoost.id = 0;
            for (AutoBoost saved : getAutoBoosts()) {
                autoBoost.id = Math.max(autoBoost.id, saved.id + 1);
            }
        }
        preferences.edit().putString(String.valueOf(autoBoost.id),
                autoBoost.hour + ":" + autoBoost.minute + ":" + autoBoost.enabled).commit();
        if (autoBoost.enabled) {
            setAlarm(autoBoost);
        } else {
            alarmManager.cancel(createPendingIntent(autoBoost.id));
        }
    }

    public void removeAutoBoost(AutoBoost autoBoost) {
        alarmManager.cancel(createPendingIntent(autoBoost.id));
        preferences.edit().remove(String.valueOf(autoBoost.id)).commit();
    }

    /**
     * Boot and auto-boost broadcasts; any other action is left alone.
     */
    public void handleAlarm(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Alarms do not outlive a reboot.
            for (AutoBoost autoBoost : getAutoBoosts()) {
                if (autoBoost.enabled) {
                    setAlarm(autoBoost);
                }
            }
        } else if (intent.getAction().equals(ACTION_AUTO_BOOST)) {
            // A time removed or turned off since its alarm was set stops nothing.
            AutoBoost autoBoost = findAutoBoost(intent.getIntExtra("alarmId", -1));
            if (autoBoost != null && autoBoost.enabled) {
                BoostManager manager = BoostManager.getInstance(context);
                manager.onAppsLoaded(context, manager.copyTrackedApps());
            }
        }
    }

    /**
     * The id is the request code, so each time keeps its own alarm.
     */
    private PendingIntent createPendingIntent(int id) {
        Intent intent = new Intent(context, AlarmsBroadcastReceiver.class);
        intent.setAction(ACTION_AUTO_BOOST);
        intent.putExtra("alarmId", id);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Fires daily from the next time the clock shows hour:minute; a time already past today
     * first fires tomorrow.
     */
    private void setAlarm(AutoBoost autoBoost) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, autoBoost.hour);
        time.set(Calendar.MINUTE, autoBoost.minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                createPendingIntent(autoBoost.id));
    }
}
