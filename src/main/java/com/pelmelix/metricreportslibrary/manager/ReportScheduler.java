/*
 * Process-wide helper for the metric reports screens, reached through getInstance. It stores the
 * next crowd-source transmit time in the ReportsSettings preferences and uses it to set a daily
 * repeating wake-up alarm that starts the GetCrowdSourceData service. It also loads an app by uid
 * into the shared ReportDataManager and notifies observers with code 1000, and it swaps in a
 * message dialog under the dialog tag.
 */
package com.pelmelix.metricreportslibrary.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.pelmelix.common.dialog.MessageDialogFragment;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.metricreportslibrary.manager2.ReportDataManager;
import com.pelmelix.metricreportslibrary.service.datatransmit.GetCrowdSourceData;
import com.pelmelix.utility.FlurryTracker;

public class ReportScheduler
{
    ReportDataManager dataManager = ReportDataManager.getInstance();
    public FlurryTracker eventLogger;

    public ReportScheduler() throws Exception
    {
        // Constructing directly once an instance exists throws; getInstance only constructs when
        // none exists yet.
        if(instance != null)
            throw new Exception("This is a singleton.  Only one instance should be created.");
        else
            instance = this;

        this.eventLogger = new FlurryTracker();
    }

    private static ReportScheduler instance = null;

    public static ReportScheduler getInstance()
    {
        if(instance == null)
        {
            try
            {
                instance = new ReportScheduler();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public long getNextTransmitTime(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("ReportsSettings", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored, which scheduleDailyTransmit treats as already
        // past.
        return sp.getLong("next_data_transmit_time", 0);
    }

    public void loadApplication(int uid)
    {
        dataManager.selectedApp = M2AppInsightInterface.getApplication(uid);
        // Observers such as AppPerformanceFragment redraw on code 1000.
        dataManager.notifyChanged(1000);
    }

    public void setNextTransmitTime(Context context, long nextTransmitTime)
    {
        SharedPreferences sp = context.getSharedPreferences("ReportsSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putLong("next_data_transmit_time", nextTransmitTime);
        // commit writes synchronously, so the value is saved before scheduling continues.
        spe.commit();
    }

    public void showDialog(FragmentActivity activity, int titleResId, int msgResId) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack((String) null);

        // Allowing state loss lets the removal run even after the activity has saved its state;
        // show then adds the new dialog in a transaction of its own.
        ft.commitAllowingStateLoss();

        // Create and show the dialog.
        MessageDialogFragment newFragment = MessageDialogFragment.newInstance(titleResId, msgResId);
        newFragment.show(activity.getSupportFragmentManager(), "dialog");
    }

    public void scheduleDailyTransmit(Context context)
    {
        Intent intent = new Intent(context, GetCrowdSourceData.class);
        intent.setAction("METRIC_DAILY_CROWD_SOURCED_DATA_TRANSMIT");
        // The request code and intent are the same on each call, so FLAG_UPDATE_CURRENT reuses the
        // PendingIntent and setRepeating replaces any earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long currentTime = System.currentTimeMillis();
        long nextTransmitTime = getNextTransmitTime(context);

        // When the stored time has passed, or none is stored, the first alarm fires in one minute
        // and the saved time moves one day beyond it: at time T the alarm is set for T + 60,000 ms
        // and T + 60,000 + 86,400,000 ms is stored. Otherwise the first alarm keeps the stored
        // time.
        if (currentTime > nextTransmitTime)
        {
            nextTransmitTime = System.currentTimeMillis() + 60000L;
            setNextTransmitTime(context, nextTransmitTime + AlarmManager.INTERVAL_DAY);
        }

        mgr.setRepeating(AlarmManager.RTC_WAKEUP, nextTransmitTime, AlarmManager.INTERVAL_DAY, pi);
    }
}
