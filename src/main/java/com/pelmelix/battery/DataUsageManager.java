/*
 * Keeps one shared record of the user's data plan period and mobile usage, stores it as JSON in
 * the default shared preferences, and refreshes it on a private background thread. scheduleUpdate
 * posts DataUsageUpdateTask, which runs rollOverPeriod and then refreshUsageData on that thread.
 * The pending flag in AppPowerModel stops a second post until refreshUsageData clears it.
 * rollOverPeriod reloads the stored summary, moves the period forward, saves it and notifies
 * listeners. refreshUsageData sums mobile usage since the period start and publishes the per-app
 * logs through the same model, and the two helper methods turn per-app records into background
 * usage figures.
 */
package com.pelmelix.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.data.DataUsageStats;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.util.ArrayList;
import java.util.Calendar;

public class DataUsageManager
{	
	AppDataNotifier deviceStorage;
	private AppPowerModel dataStore;
	private Context context;
	
	private HandlerThread handlerThread;
	private Handler handler;
	
    /**
     * Binary byte units, 1024 cubed, squared and to the first power; the usage list shows a value
     * in the largest unit it strictly exceeds.
     */
    public static double bytesPerGb = 1073741824.0;
    public static double bytesPerMb = 1048576.0;
    public static double bytesPerKb = 1024.0;

	private static DataUsageManager instance = null;
	
	/**
	 * Built once with this manager, so every scheduled run reuses the same task object.
	 */
	private Runnable updateTask = new DataUsageUpdateTask(this);
	
	/**
	 * A second construction throws, so callers go through getInstance; the handler is bound to the
	 * new thread's looper, so posted work runs there one task at a time in posting order.
	 */
	public DataUsageManager(Context context) throws Exception
	{
		if (instance != null)
		{
			throw new Exception("This is a singleton.  Only one instance should be created.");
		}
		instance = this;
		this.context = context;
		this.deviceStorage = AppDataNotifier.getInstance(context);
		this.dataStore = AppPowerModel.getInstance();
		
		this.handlerThread = new HandlerThread("DeviceStorageThread");
		this.handlerThread.start();
		this.handler = new Handler(this.handlerThread.getLooper());
	}
	
	/**
	 * Creates the manager on the first call and returns that same manager on later calls.
	 */
	public static DataUsageManager getInstance(Context context)
	{
		if(instance == null)
		{	
			try
			{
				instance = new DataUsageManager(context);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return instance;
	}
	
	/*
	* Advances the stored period start (summary.cycleStartMillis) by the period length
	* (summary.cycleLengthMillis) until the current period covers today.
	* A period longer than ten weeks is set to the length of the current month.
	* */
	final void rollOverPeriod()
	{
		//get the latest stored information
		loadPreferences();

        if(this.dataStore.summary.planSet) {
            boolean found = false;
            Calendar today = Calendar.getInstance();

            while (!found) {
                // cycleLengthMillis holds the period length in ms. Example: a 7-day period starting 16
                // days ago advances to 9 days ago, then to 2 days ago, where 2 < 7 ends the loop.
                long interval_days =  dataStore.summary.cycleLengthMillis / 86400000;
                long today_time = today.getTimeInMillis();

                int intervalDays = (int) interval_days;
                long another_starting_point = today_time - dataStore.summary.cycleStartMillis;
                // Integer division drops any partial day, so 6.9 elapsed days of a 7-day period
                // count as 6 and do not roll over.
                int periodDays = (int) (another_starting_point / 86400000);


                if (periodDays >= intervalDays) {

                    //reset all the other "expiring" settings
                    dataStore.summary.includeExtra = false;
                    dataStore.summary.measuredUsage = 0;
                    dataStore.summary.usedBytes = 0;
                    dataStore.summary.notified50 = false;
                    dataStore.summary.notified75 = false;
                    dataStore.summary.notified95 = false;
                    dataStore.summary.notifiedOverLimit = false;


                    // After the first rollover, today is truncated to local midnight, so later
                    // passes of the loop measure elapsed days from midnight rather than from the
                    // current time.
                    today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    // The start moves by the current length first; a length replaced just below
                    // applies only from the next pass of the loop.
                    dataStore.summary.cycleStartMillis = dataStore.summary.cycleStartMillis + dataStore.summary.cycleLengthMillis;

                    // Integer division counts whole weeks: a 77-day length is 11 weeks and is
                    // replaced, for example by 86400000 * 30 = 2,592,000,000 ms in a 30-day month,
                    // while 70 days is exactly 10 and is kept.
                    if ((dataStore.summary.cycleLengthMillis / 604800000) > 10) {
                        int daysThisMonth = today.getActualMaximum(Calendar.DAY_OF_MONTH);
                        dataStore.summary.cycleLengthMillis = 86400000L * daysThisMonth;
                    }


                } else {
                    found = true;
                }
            }
        }else{
            // Without a plan, the plan fields are cleared to zero or false before the summary is
            // saved.
            dataStore.summary.planSet = false;
            dataStore.summary.measuredUsage = 0;
            dataStore.summary.limitBytes = 0;

            dataStore.summary.cycleStartMillis = 0;
            dataStore.summary.cycleLengthMillis = 0;

            dataStore.summary.unlimited = false;
            dataStore.summary.includeExtra = false;

        }

		dataStore.notifyChangedEmpty();		
		// savePreferences calls scheduleUpdate, but during a task run pending is still true here,
		// so no second task is posted; refreshUsageData clears it afterwards.
		savePreferences();		
	}
	
	final void refreshUsageData()
	{
		Calendar today = Calendar.getInstance();
		long other = dataStore.summary.cycleStartMillis;
		// With no period start the query covers the last 30 days; the long literal keeps 30 *
		// 86400000 = 2,592,000,000 from overflowing int.
		if(other == 0 ) other = today.getTimeInMillis()-(30L*86400000);
		
		double usageSum = 0;
		
		ArrayList<ApplicationLogData> dataList = M2AppInsightInterface.getAppData(other, today.getTimeInMillis(), null, false);
		for(int i = 0; i < dataList.size(); i++)
		{	
			ApplicationLogData data = dataList.get(i);
			
			usageSum += data.totalMobileDataUsage;
		}
		
		// The summed mobile usage is kept in measuredUsage. Clearing pending lets the next
		// scheduleUpdate post again.
		dataStore.summary.measuredUsage = usageSum;
		dataStore.logs = dataList;
		dataStore.pending = false;
		dataStore.notifyChanged(5001);	
	}
	
	/**
	 * Divides by the model's background power estimate for the context; under double division a
	 * zero estimate gives infinity or NaN rather than an exception.
	 */
	public double toFractionOfTotal(Context context, double d)
	{
		return (d/dataStore.estimateBackgroundPower(context));
	}
	
	/**
	 * Apps with no time outside the foreground, where total time minus front runtime is zero or
	 * less, use the model's power estimate instead, which also avoids dividing by zero. Example:
	 * back_data 600 with total 100 and front 40 adds 600 / 60 = 10.
	 */
	public double computeBackgroundUsage(Context context, ArrayList<ApplicationDataVO> appList)
	{
		double sum = 0;
		for (ApplicationDataVO appData : appList)
		{
			if(appData.total_time - appData.front_runtime <= 0)
			{
				sum += dataStore.estimateAppPower(appData);
			}
			else
			{
				sum += appData.back_data / (appData.total_time - appData.front_runtime);
			}
		}		
		
		return sum;
	}
	
	/**
	 * Calls made while a run is queued or still running do nothing.
	 */
	public void scheduleUpdate()
	{
		if(!dataStore.pending)
		{
			dataStore.pending = true;
			handler.post(updateTask);
		}
	}

	/*
	* Loads the stored DataUsageStats from the shared preferences,
	* or creates new ones when nothing is stored.
	* */
	public void loadPreferences()
	{
		SharedPreferences resources = PreferenceManager.getDefaultSharedPreferences(context);
		
		Gson gson = new Gson();
		
		String storageText = resources.getString("SHARED_PREF_DATA_INFO_VO", "");
		
		// A missing key reads as "", which starts from fresh DataUsageStats.
		if(storageText.equalsIgnoreCase(""))
		{
			dataStore.summary = new DataUsageStats();
		}
		else
		{
			dataStore.summary = gson.fromJson(storageText, DataUsageStats.class);
		}		
	}	
	
	public void savePreferences()
	{		
		SharedPreferences resources = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = resources.edit();
		
		Gson gson = new Gson();
		String jsonText = gson.toJson(dataStore.summary);
		
		editor.putString("SHARED_PREF_DATA_INFO_VO", jsonText);
		
		// commit writes synchronously, so the saved summary is in place before an update is
		// scheduled.
		editor.commit();
		
		scheduleUpdate();
	}	
}
