/*
 * A started service that posts a LockRunnable on a main-thread Handler 750 ms after creation and
 * removes it when destroyed. The runnable is kept in a static field, so other code can reach it
 * while the service is alive. getForegroundPackage reports the package that appears to be in
 * front: from usage stats on Lollipop and later, and from the running process list before that.
 */
package com.tallatra.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppLockService extends Service
{
	/**
	 * This is set in onCreate and cleared to null in onDestroy, so it is non-null only while a
	 * service instance exists.
	 */
	public static Runnable checkRunnable = null;
	public Context context = this;
	public Handler handler = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported, so the service is used only through start requests.
		return null;
	}

	/**
	 * Called when Service is created
	 */
	@Override
	public void onCreate()
	{
		Log.d("AppLock", "Service created");
		handler = new Handler();
		checkRunnable = new LockRunnable(this);
		handler.postDelayed(checkRunnable, 750);
	}
	
	/**
	 * Called when Service is destroyed
	 */
	@Override
	public void onDestroy()
	{
		Log.d("AppLock", "Service stopped");
		// The pending post has to be removed before the field is cleared, because once the field
		// is null there is nothing left to pass to removeCallbacks.
		handler.removeCallbacks(checkRunnable);
		checkRunnable = null;
	}

	/**
	 * Called when Service is started
	 */
	@Override
	public void onStart(Intent intent, int startId)
	{
		Log.d("AppLock", "Service started");
	}
	
	/**
	 * Get current app in the foreground
	 * @return - package name of app
	 */
	final String getForegroundPackage()
	{
		// The default is the four-letter string "null", not a null reference, so callers get a
		// string even when no stats exist.
		String foregroundPackage = "null";
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			//Lollipop
			UsageStatsManager manager = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			// The query covers the last 1,000,000 ms, about 16.7 minutes, before now.
			List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000*1000, time);
	        if (stats != null && stats.size() > 0) 
	        {
	            SortedMap<Long,UsageStats> recentStatsMap = new TreeMap<Long,UsageStats>();
	            for (UsageStats usageStats : stats) 
	                recentStatsMap.put(usageStats.getLastTimeUsed(), usageStats);
	            if (recentStatsMap != null && !recentStatsMap.isEmpty() ) 
	            { 
	                // The most recently used app is the last entry
	            	foregroundPackage = recentStatsMap.get(recentStatsMap.lastKey()).getPackageName();
	            }
	        }
		}
		else
		{
			//Pre-Lollipop
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// The first entry of the running-process list is taken as the foreground one.
			ActivityManager.RunningAppProcessInfo info = manager.getRunningAppProcesses().get(0); 
			foregroundPackage = info.processName;
		}
		return foregroundPackage;
	}
}
