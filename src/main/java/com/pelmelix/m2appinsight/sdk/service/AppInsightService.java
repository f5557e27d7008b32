package com.pelmelix.m2appinsight.sdk.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Debug;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.pelmelix.m2appinsight.sdk.batterytracker.BatteryEntry;
import com.pelmelix.m2appinsight.sdk.batterytracker.BatteryTracker;
import com.pelmelix.m2appinsight.sdk.batterytracker.ForegroundAppTracker;
import com.pelmelix.m2appinsight.sdk.controller.AppUsageEventsController;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.handler.AppExceptionHandler;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.receiver.AppInsightReceiver;
import com.pelmelix.m2appinsight.sdk.receiver.BatteryReceiver;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.AppStorageGrabber;
import com.pelmelix.m2appinsight.sdk.utility.ChangingAppsMonitor;
import com.pelmelix.m2appinsight.sdk.utility.CpuDataCollector;
import com.pelmelix.m2appinsight.sdk.utility.NetworkInfoMonitor;
import com.pelmelix.m2appinsight.sdk.utility.PackageClassifier;
import com.pelmelix.m2appinsight.sdk.utility.PermissionChecker;
import com.pelmelix.m2appinsight.sdk.vo.AppStats;
import com.pelmelix.m2appinsight.sdk.vo.AppUsageEvent;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationDataSets;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationEventType;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.MonitoringRecord;
import com.pelmelix.m2appinsight.sdk.vo.ObservableSettings;
import com.pelmelix.m2appinsight.sdk.vo.ProcessError;
import com.pelmelix.m2appinsight.sdk.vo.ProcessSnapshot;
import com.pelmelix.m2appinsight.sdk.vo.PidStats;
import com.pelmelix.m2appinsight.sdk.vo.RangeEntry;
import com.pelmelix.m2appinsight.sdk.vo.SystemCpuSample;
import com.pelmelix.m2appinsight.sdk.vo.DailySummary;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ScoringParameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppInsightService extends Service implements Observer {
	
	static String TAG = "AppInsightService";
	
	SdkModel model = SdkModel.getInstance();
	
	AppUsageEventsController appUsageController;
	M2AppMonitorController controller = M2AppMonitorController.getInstance(this); 
	
	private AppInsightReceiver appInsightReceiver = null;
	
	StringTokenizer tokenizer;
	
	ActivityManager activityManager;
	ForegroundAppTracker processMonitor;
	ApplicationScoreVO foregroundApp;
	int [] pidList;
	String [] processNames;
	SparseIntArray pidToUid = new SparseIntArray();
	
	BroadcastReceiver batteryReceiver;
	static boolean running = false;
	
	PidStats currentPidStats;
	AppStats currentProcess;
	ApplicationScoreVO currentAppItem;
	
	SparseArray<ProcessSnapshot> snapshots = new SparseArray<ProcessSnapshot>();
	
	CpuDataCollector metricsCounter = new CpuDataCollector();
	AppDatabaseHelper database;
	CopyOnWriteArrayList<SystemCpuSample> pendingEvents = new CopyOnWriteArrayList<SystemCpuSample>();
	
	boolean transmitting = false;
	
	int screenOn = 0;
	
	ScoringParameters usageTable;
	List<ApplicationScoreVO> appItems;
	
	SparseArray<String> appItemsByUid;
	
	/**
	 * Collection runs every 15 s until the short interval from the device state replaces it.
	 */
	int collectInterval = 15 * 1000;
	private int dbUpdateInterval = 20 * 2000;
	int dbUpdateCount = 40;
	
	private final int retryDelay = 2 * 1000;
	
	protected Date lastCollectionTime;
	int tickCount = 0;
	boolean collectAll = true;
	
	
	private NotificationManager notificationManager;
	private boolean notified = false;
	
	private HashMap<String, String> packageNameByProcess = new HashMap<String, String>();

    ArrayList<Messenger> clients = new ArrayList<Messenger>();
	List<ActivityManager.ProcessErrorStateInfo> processErrors;
	ServiceHandler serviceHandler;
	private HandlerThread handlerThread;
	private Messenger messenger;
    List<String> crashedProcessNames;
    boolean crashStateChanged;
    private NetworkInfoMonitor resourceMonitor = null;
    private BatteryTracker batteryTracker = null;
    private Looper looper;
    
    
    private void sendToClients(int type, Object message) {
		// The loop runs backwards so that removing a client whose messenger threw does not skip
		// the next one.
		for (int i = clients.size() - 1; i >= 0; i--) {
            try {
				clients.get(i).send(Message.obtain(null, type, message));
            } catch (RemoteException e) {
                clients.remove(i);
            }
        }
	}
    
    
    private void saveLogEntries(long now) {
		Date date = new Date(System.currentTimeMillis());
		
		Long logTimestamp = date.getTime();
		Double averageMemory = 0.0;
		
		long runTime, frontRunTime = 0;
		
		SharedPreferences logs =
				getSharedPreferences(AppInsightService.class.getName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor logsEditor = logs.edit();
		
		AppStorageGrabber storage = new AppStorageGrabber();
		
		AppLogger.info(TAG, "Start WRL Transaction");
		
		database.doNothing();
		
		for (AppStats stat : model.appUsageMap.values()) {
			String crashStatus = "",
				   crashTrace = "";
			if (stat.sessionCount > 0) {
				crashStatus = "Application Crash";
				if (stat.sessions != null && stat.sessions.size() > 0) {
					for (ProcessError error : stat.sessions) {
						if (crashTrace == null) {
							crashTrace = "";
						}
						if (crashTrace.length() > 0) {
							crashTrace += " \n Next: " + error.stackTrace;
						}else {
							crashTrace = error.stackTrace;
						}
					}
				}
			}else {
				crashStatus = "No Crashes";
				crashTrace = "No Stack Trace";
			}
			// Totals are raised to at least the background-only counters, so total minus
			// background, used for the record below, is never negative.
			if (stat.totalDurationC > stat.totalDurationA) {
				stat.totalDurationA = stat.totalDurationC;
			}
			if (stat.totalDurationD > stat.totalDurationB) {
				stat.totalDurationB = stat.totalDurationD;
			}
			runTime = 0;
			frontRunTime = 0;
			if (stat.minStart > 0) {
				// minStart > 0 means the app still has an open running interval. Its length is
				// added to the closed total: maxEnd 60000, minStart 100000, now 130000 gives 90000
				// ms. now must be elapsedRealtime, as passed from updateDatabase.
				runTime = stat.maxEnd + now - stat.minStart;
			}else {
				runTime = stat.maxEnd;
			}
			// Same rule for foreground time: reservedK is the elapsedRealtime at which the app
			// came to the front, and reservedL holds the closed foreground intervals.
			if (stat.reservedK > 0) {
				frontRunTime = stat.reservedL + now - stat.reservedK;
			}else {
				frontRunTime = stat.reservedL;
			}
			
			ApplicationScoreVO appItem = database.getApplicationById(stat.countG);
			if (appItem == null) {
				// Every missing record is logged, but only every 100th message includes the
				// running count. The count is committed once after the loop.
				int errorCount = logs.getInt("app_item_null_count", 0);
				errorCount++;
				if ((errorCount % 100) == 0) {
					AppLogger.error(TAG, "Error Writing Log Entry", 
							"appItem null - " + errorCount + ", "
							+ stat.packageName, false);
				}else {
					AppLogger.error(TAG, "Error Writing Log Entry", 
							"appItem null, "
							+ stat.packageName, false);
				}
				logsEditor.putInt("app_item_null_count", errorCount);
			}else {
				averageMemory = database.getMemoryUsage(appItem);
				// Apps that only idled in memory are stored as dormant entries
				if (averageMemory != 0.0
						&& stat.averageA < (averageMemory * 1.25)
						&& stat.averageA > (averageMemory * 0.75)
						&& stat.averageE == 0.0
						&& stat.averageF == 0.0
						&& stat.averageB == 0
						&& stat.averageC == 0
						&& (stat.totalDurationA
								+ stat.totalDurationB) == 0
						&& stat.sessionCount == 0) {
					String captured_date =
							date.getHours() + ":" + date.getMinutes();
					
					MonitoringRecord record = new MonitoringRecord(logTimestamp,
							captured_date, stat.countG,  
							stat.packageName,  runTime, frontRunTime, stat.averageA);
					record.extraTime = appItem.id;
					database.insertDormantAppLog(record);
					
				}else {
					storage.fillStorageSizes(appItem);
					String captured_date =
							date.getHours() + ":" + date.getMinutes();
					
					ApplicationDataLogVO record = new ApplicationDataLogVO(logTimestamp, captured_date, stat.countG,
							stat.packageName, stat.averageE, stat.averageF, stat.averageB,
							stat.averageC,
							stat.averageA,
							(stat.totalDurationA + stat.totalDurationB),
							stat.sessionCount,
							0, crashStatus, crashTrace,
							screenOn,
							stat.totalDurationE,
							(stat.totalDurationA + stat.totalDurationB - stat.totalDurationE),
							(stat.totalDurationC + stat.totalDurationD));
					record.runTime = runTime;
					record.frontRunTime = frontRunTime;
					record.dataSize = appItem.data_size;
					record.codeSize = appItem.code_size;
					record.cacheSize = appItem.cache_size;
					record.otherSize = appItem.other_size;
					record.lastUsedTime = appItem.id;
					
					try {
						database.insertAppLog(record);
					} catch (Exception ex) {
						AppLogger.error(TAG, "Error adding log entry", ex.getMessage());
						ex.printStackTrace();
					}
				}
				
				
			}
			
		}
		
		logsEditor.commit();
		
		database.release();
		
		AppLogger.info(TAG, "End WRL Transaction");
		
		database.reserve();
		
	}
    
    private void closeStoppedApps(ArrayList<RangeEntry> activeApps) {

		Collection<AppStats> vs = model.appUsageMap.values();
		if (activeApps != null && vs != null) {
			boolean matched = false;
			// Iteration runs over a copy of the map's values taken at entry.
			AppStats[] array = vs.toArray(new AppStats[vs.size()]);
			AppStats stats;
			for (AppStats appStats : array) {
				matched = false;
				stats = appStats;
				for (RangeEntry proc : activeApps) {
					if (stats.countG == (proc.minimum)) {
						matched = true;
					}
				}
				// Apps missing from this pass have their open running and foreground intervals
				// folded into the closed totals, with their start marks reset to 0.
				if (!matched) {
					if (stats.minStart > 0) {
						stats.maxEnd += (SystemClock.elapsedRealtime() - stats.minStart);
						stats.minStart = 0;
						
					}
					if (stats.reservedK != 0) {
						stats.reservedL += (SystemClock.elapsedRealtime() - stats.reservedK);
						stats.reservedK = 0;
						AppLogger.debug("Front Service",
								"Front Service Stop: " + stats.packageName 
								+ " Duration:" + stats.reservedL);
					}
					ApplicationScoreVO appItem = model.applicationRecords.get(stats.countG);
					if (appItem != null) {
						long time = new Date().getTime();
						appUsageController.updateEvent(new AppUsageEvent(ApplicationEventType.APP_RUNNING, appItem.id, time), time);
					}
				}
				
			}
		}
	}
    
    private void resolvePackageNames(HashMap<String, Integer> procList) {
		String name = null;

		List<ApplicationInfo> infoList = getApplicationContext().getPackageManager()
										 .getInstalledApplications(
												 PackageManager.GET_META_DATA);
		for (Map.Entry<String, Integer> sItem : procList.entrySet()) {
			name = sItem.getKey();
			// Process-to-package names are cached. Only uncached names are searched, and names
			// with no matching package stay unmapped and are searched again on every call.
			if (packageNameByProcess.get(name) == null) {
				for (ApplicationInfo appInfo : infoList) {
					if (appInfo.processName.equals(name)) {
						name = appInfo.packageName;
						packageNameByProcess.put(sItem.getKey(), name);
						break;
					}
				}
			}
		}
	}
    
    public static boolean isRunning() {
    	return running;
    }
    
    
    
    
    private long[] readUidTraffic(int uid) {
    	String usagePath = "/proc/uid_stat/";
    	long uidRx = 0, uidTx = 0;
    	long[] traffic;
    	String[] dirList = new File(usagePath).list();
    	// Returns {rx, tx}, or {0, 0} when the directory cannot be listed or has no entry for this
    	// uid.
    	if (dirList == null) {
    		traffic = new long[]{0, 0};
    		return traffic;
    	}
        
        if (!Arrays.asList(dirList).contains(String.valueOf(uid))) {
        	traffic = new long[]{0, 0};
            return traffic;
        }
        
        File uidDir = new File(usagePath + String.valueOf(uid));
        File receivedInfo = new File(uidDir, "tcp_rcv");
        File transportInfo = new File(uidDir, "tcp_snd");
        
        String receivedResult = "0";
        String transmitResult = "0";
        
        try {
			BufferedReader receiver = new BufferedReader(new FileReader(receivedInfo));
			BufferedReader transport = new BufferedReader(new FileReader(transportInfo));
			// An empty file counts as 0. If reading fails, any value not yet read stays "0".
			receivedResult = receiver.readLine();
			if (receivedResult == null) {
				receivedResult = "0";
			}
			transmitResult = transport.readLine();
			if (transmitResult == null) {
				transmitResult = "0";
			}
			receiver.close();
    		transport.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        uidRx = Long.valueOf(receivedResult);
        uidTx = Long.valueOf(transmitResult);
    	
    	traffic = new long[]{uidRx, uidTx};
        return traffic;
    }
    
    private double getBatteryLevel(final int uid) {
    	if (BatteryTracker.entries == null) {
    		return 0;
    	}
		// Returns the level of the first entry for the uid, or 0 when there is none.
		for (BatteryEntry curEntry : BatteryTracker.entries) {
			if (curEntry.uid == uid) {
				return curEntry.level;
			}
		}
		return 0;
	}
    
    private void setupNotification() {
    	AppLogger.debug(TAG, "Set Notificaiton:" + model.database.notificationState);

    	if(model.database.notificationState == 1) {
    		Intent stopService = new Intent();

    		notified = true;
    	}
    }
    
    private void upgradePreferences() {
    	
    	SharedPreferences sharedPrefs = getSharedPreferences(AppInsightService.class.getName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		
		int currentVersion = sharedPrefs.getInt("version_code", 0);
		// Stored versions below 40 are raised to 40 once, and the flag is set only when coming
		// from below 36.
		if (currentVersion < 40) {
			if (currentVersion < 36) {
				M2AppMonitorController.setGooglePlayServicesIncluded(true);
			}
			
			editor.putInt("version_code", 40);
			editor.commit();
		}
    }
    
    final void pauseTimers() {

		for (AppStats stats : model.appUsageMap.values()) {

			stats.clear();

		}

	}

	final void resumeTimers() {

		for (AppStats stats : model.appUsageMap.values()) {
			stats.updateAverages();
		}

	}
    
	@SuppressLint("NewApi")
	final void collectRunningApps() {
		boolean isLollipop = false;
		boolean collectForeground = false;
		
		if (Build.VERSION.SDK_INT >= 21) {
			isLollipop = true;
			boolean allGranted = PermissionChecker.hasUsageStatsAccess(M2AppMonitorController.getContext(), false);
			if (allGranted) {
				collectForeground = true;
			}
		}
		
		
		ActivityManager trackingManager 
			= (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ApplicationDataVO> foregroundList = new ArrayList<ApplicationDataVO>();
		ArrayList<ApplicationDataVO> allAppList = new ArrayList<ApplicationDataVO>();
		
		long now = new Date().getTime();
		
		PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (Build.VERSION.SDK_INT < 7) {
			screenOn = 1;
		}else {
			if (powerMgr.isScreenOn()) {
				screenOn = 1;
			}else {
				screenOn = 0;
			}
		}

		
		
		List<ActivityManager.RunningAppProcessInfo> runningServices = null;
        ArrayList<RangeEntry> procList = new ArrayList<RangeEntry>();
        
        if (isLollipop && collectForeground) {
			HashMap<String, Integer> runningProcesses = listProcesses();
			resolvePackageNames(runningProcesses);
			
			RangeEntry processEntry = null;
			for (Map.Entry<String, Integer> currentProcess : runningProcesses.entrySet()) {
				
				processEntry = new RangeEntry();
				processEntry.description = currentProcess.getKey();
				int index = processEntry.description.lastIndexOf(":");
				if (index != -1) {
					processEntry.description =
							processEntry.description.substring(0, index);
				}
				
				processEntry.label = packageNameByProcess.get(processEntry.description);
				if (processEntry.label == null) {
					processEntry.label = processEntry.description;
				}
				
				// The pid is looked up under the name with its ":" suffix removed. A sub-process
				// is kept only when a process with the base name is also listed, and it then takes
				// that process's pid.
				processEntry.maximum = runningProcesses.get(processEntry.description);
				processEntry.minimum = processMonitor.getUidForPackage(processEntry.label);
				if (processEntry.maximum == null) {
					processEntry.maximum = -1;
				}
				if (processEntry.minimum == null) {
					processEntry.minimum = -1;
				}
				if (processEntry.maximum != -1 && processEntry.minimum != -1) {
					procList.add(processEntry);
				}
			}
		}else {
			runningServices = trackingManager.getRunningAppProcesses();

			for (int listIndex = 0; listIndex < runningServices.size(); listIndex ++) {
				ActivityManager.RunningAppProcessInfo processInfo = runningServices.get(listIndex);
				RangeEntry processEntry = new RangeEntry();
				processEntry.description = processInfo.processName;
				int index = processEntry.description.lastIndexOf(":");
				if (index != -1) {
					processEntry.description =
							processEntry.description.substring(0, index);
				}
				processEntry.label = processEntry.description;
				processEntry.maximum = processInfo.pid;
				processEntry.minimum = processInfo.uid;

				procList.add(processEntry);
			}
		}
        
        // pidList and processNames are rebuilt each pass and indexed in step with procList.
        pidList = new int[procList.size()];
		processNames = new String[procList.size()];
        
        AppLogger.info(TAG, "Running Apps Count: " + procList.size());
        
        ComponentName trackingComponent = null;

		int foregroundId = -1;
		if (Build.VERSION.SDK_INT < 21 && PermissionChecker.hasGetTasksPermission()) {
			List<ActivityManager.RunningTaskInfo> tasks
		            = trackingManager.getRunningTasks(1);
			if (tasks != null && tasks.size() >= 1) {
	            trackingComponent = tasks.get(0).topActivity;
			}
		} else {
			foregroundId = processMonitor.getTrackedUid(collectForeground);
		}
		
		ApplicationScoreVO foregrounded = null;
		
		
		// The uid 1013 entry is kept in the map on every pass, even when no process for it is
		// running.
		AppStats streamingStats = model.appUsageMap.get(1013);
		if(streamingStats == null) {
			streamingStats = new AppStats();
			streamingStats.countG = 1013;
			streamingStats.packageName = "media.streaming";
			streamingStats.level = 1;
			model.appUsageMap.put(
					streamingStats.countG, streamingStats);
		}
		
		RangeEntry process = null;
		boolean foregroundFlag = false;
		String packageName = null;
		ApplicationScoreVO appItem = null;
		for (int listIndex = 0; listIndex < procList.size(); listIndex++) {
			process = procList.get(listIndex);
			foregroundFlag = false;
			packageName = process.label;
			
			// Before API 21, with the tasks permission, the top task's package decides foreground;
			// otherwise the tracker's uid does. Either way it needs the screen on.
			if(trackingComponent != null ) {
				if (trackingComponent.getPackageName().equals(packageName) && screenOn == 1) {
					AppLogger.debug(TAG, "GT On Screen", packageName);
					foregroundFlag = true;
				}
			}else if (foregroundId == process.minimum && screenOn == 1){
				foregroundFlag = true;
				AppLogger.debug(TAG, "FD On Screen", packageName);
			}
			
			AppStats stats
				= model.appUsageMap.get(process.minimum);
			if (stats != null) {
				if (stats.statsById.get(process.maximum) == null) {
					PidStats pidStat 
						= new PidStats();
					pidStat.pid = process.maximum;
					pidStat.uid = process.minimum;
					stats.statsById.put(pidStat.pid, pidStat);
				}
				stats.hasFlaggedEvents = foregroundFlag;
				// reservedK is non-zero exactly while the app is counted as foreground. Entering
				// the front stamps it, and leaving adds the elapsed time to reservedL.
				if (stats.reservedK == 0 && stats.hasFlaggedEvents) {
					stats.reservedK = SystemClock.elapsedRealtime();
				}else if (stats.reservedK != 0 && !stats.hasFlaggedEvents) {
					stats.reservedL += (SystemClock.elapsedRealtime() - stats.reservedK);
					stats.reservedK = 0;
				}
				if (stats.minStart == 0) {
					stats.minStart = SystemClock.elapsedRealtime();
				}
				
				appItem = model.applicationRecords.get(stats.countG);
				if (appItem == null) {
					if (stats.countG >= 10000) {
						AppLogger.warn(TAG, "Could not get app item for UID = " + stats.countG);
					}
				} else {
					appUsageController.updateEvent(new AppUsageEvent(
						ApplicationEventType.APP_RUNNING, appItem.id), now);
				}
			}else {
				stats = new AppStats();
				stats.countG = process.minimum;
				stats.packageName = packageName;
				stats.hasFlaggedEvents = foregroundFlag;
				if (foregroundFlag) {
					stats.reservedK = SystemClock.elapsedRealtime();
					AppLogger.debug("Front Service",
						"Front Service Start: " + packageName);
				}
				PidStats pidStat 
					= new PidStats();
				pidStat.pid = process.maximum;
				pidStat.uid = process.minimum;
				stats.statsById.put(process.maximum, pidStat);
				stats.minStart = SystemClock.elapsedRealtime();
				
				stats.level = controller.getCachedAppValue(stats.packageName, stats.countG);
				
				
				appItem = model.applicationRecords.get(stats.countG);
				if (appItem == null) {
					if (stats.countG >= 10000) {
						AppLogger.warn(TAG, "Could not get app item for UID = " + stats.countG);
					}
				} else {
					appUsageController.startEvent(new AppUsageEvent(
						ApplicationEventType.APP_RUNNING, appItem.id));
				}
			}
			if (foregroundFlag) {
				foregrounded = appItem;
			}
			
			model.appUsageMap.put(
					stats.countG, stats);
			
			// Level 2 apps, or all apps when canIncludeManufacturerApps is set, go to the first list, but
			// level 3 never does. Both lists can hold null when no record exists for the uid.
			if (stats.level == 2 || model.scaleConfig.canIncludeManufacturerApps) {
				if (stats.level != 3) {
					foregroundList.add(
							model.applicationRecords.get(stats.countG));
				}
			}
			allAppList.add(
					model.applicationRecords.get(stats.countG));

			pidList[listIndex] = process.maximum;
			processNames[listIndex] = process.description;
			
			pidToUid.put(process.maximum, process.minimum);
		}
        
		
			
		// Without a match in the process list, the foreground uid from the tracker is still used
		// when usage access is granted.
		if (foregrounded == null) {
			if (collectForeground) {
				foregrounded = model.applicationRecords.get(foregroundId);
			}
		}
		
		AppLogger.info(TAG, "Current Foreground: " + ((foregroundApp == null) ? "null" : (foregroundApp.id + " - " + foregroundApp.application_version_id + " - " + foregroundApp.app_label)));
		AppLogger.info(TAG, "Detect Foreground: " + ((foregrounded == null) ? "null" : (foregrounded.id + " - " + foregrounded.application_version_id + " - " + foregrounded.app_label)));
		
		// A change of foreground app ends the old app's event before starting the new one; an
		// unchanged app only has its event extended.
		if (foregroundApp != foregrounded) {
			if (foregroundApp != null) {
				AppLogger.info(TAG, "End foreground event...");
				AppUsageEvent event = new AppUsageEvent(ApplicationEventType.FOREGROUND, foregroundApp.id, now);
				event.databaseRecord = foregroundApp;
				appUsageController.updateEvent(event, now);
			}
			if (foregrounded != null) {
				appUsageController.startEvent(new AppUsageEvent(ApplicationEventType.FOREGROUND, foregrounded.id));
			}
			foregroundApp = foregrounded;
		} else if (foregroundApp != null) {
			appUsageController.updateEvent(new AppUsageEvent(ApplicationEventType.FOREGROUND, foregroundApp.id), now);
		}
		
		// This runs after the loop, so apps seen in this pass keep their open intervals.
		closeStoppedApps(procList);
		
		
		controller.setApplicationData(foregroundList, allAppList);
		
		ApplicationDataSets systemAppData = new ApplicationDataSets();
		systemAppData.userApplications = foregroundList;
		systemAppData.systemApplications = allAppList;
		controller.notifyDataCollectionListeners(1, systemAppData);
		// A uid 77 entry at level 0 is added when absent, so it is merged into the system record
		// at the next database update.
		if (model.appUsageMap.get(77) == null) {
			AppStats systemStats = new AppStats();
			systemStats.countG = 77;
			systemStats.packageName = "system";
			systemStats.level = 0;
			model.appUsageMap.put(
					systemStats.countG, systemStats);
		}
		
		appUsageController.saveCompletedEvents();
		AppLogger.info(TAG, "pidListProc Count: " + pidList.length);
	}
	
	@SuppressLint("NewApi")
	final void updateMemory() {
		
		Integer currentUid = null;
		// The returned memory infos are in the same order as pidList, so count indexes both
		// arrays.
		Debug.MemoryInfo[] memoryInfoArr = activityManager.getProcessMemoryInfo(pidList);
		if (memoryInfoArr == null) {
			return;
		}
		int [] pssValues = new int[pidList.length];
		Integer averagePss = 0;
		int count = 0;
		for (Debug.MemoryInfo memoryInfo : memoryInfoArr) {
			pssValues[count] = memoryInfo.getTotalPss();
			currentUid = pidToUid.get(pidList[count]);
			if (currentUid == null) {
				currentUid = 0;
			}
			currentProcess = model.appUsageMap.get(currentUid);
			if (currentProcess != null) {
				if (currentProcess.level == 2 || collectAll) {
					currentPidStats = currentProcess.statsById.get(pidList[count]);
					if (currentPidStats != null) {
						currentPidStats.memoryPss = memoryInfo.getTotalPss();
						currentProcess.statsById.put(
								currentPidStats.pid,
								currentPidStats);
					}
					model.appUsageMap.put(
							currentProcess.countG,
							currentProcess);
				}
			}
			count ++;
		}
	}

	final void readTopOutput() {
		String [] results = new String [5];
		try {
			int tidToken = 0;
			int cpuToken = 2;
			int threadToken = 4;
			int headerLine = 0;
			Process processTop = Runtime.getRuntime().exec("top -m 15 -d 1 -n 1");
			BufferedReader reader = new BufferedReader(new InputStreamReader(processTop.getInputStream()));
			int lineCount = 0;
			int api = Build.VERSION.SDK_INT;
			String line = reader.readLine();
			while (line != null) {
				if (line.contains("CPU") && line.contains("PID") && line.contains("UID")) {
					tokenizer = new StringTokenizer(line);
					for (int count = 0; tokenizer.hasMoreTokens(); count ++) {
						String element = tokenizer.nextToken();
						if (element.contains("PID")) {
							tidToken = count;
						} else if (element.contains("CPU%")) {
							cpuToken = count;
						} else if (element.contains("#THR")) {
							threadToken = count;
						}
					}
					headerLine = lineCount;
				}
				if (((headerLine > 0 && lineCount > headerLine) || lineCount >= 7)
						&& lineCount <= 21) {
					tokenizer = new StringTokenizer(line);
					int arSize = tokenizer.countTokens();
					// Without a header line, fall back to the usual column layout
					if (headerLine == 0) {
						if (api <= 14) {
							tidToken = 0;
							cpuToken = 1;
							threadToken = 3;
						} else if (arSize == 10) {
							tidToken = 0;
							cpuToken = 2;
							threadToken = 4;
						} else if (arSize == 9) {
							tidToken = 0;
							cpuToken = 2;
							threadToken = 4;
						}
					}
					for (int count = 0; count < arSize; count ++) {
						if (count == tidToken) {
							results[0] = tokenizer.nextToken();
						} else if (count == cpuToken) {
							results[1] = tokenizer.nextToken();
						} else if (count == threadToken) {
							results[2] = tokenizer.nextToken();
						} else if (count == arSize - 2) {
							results[3] = tokenizer.nextToken();
						} else if (count == arSize - 1){
							results[4] = tokenizer.nextToken();
						}else {
							tokenizer.nextToken();
						}
					}
					if (results[0] != null) {
						// SparseIntArray returns 0 for a missing pid, so rows for untracked pids
						// look up uid 0.
						Integer tempUid = pidToUid.get(Integer.parseInt(results[0]));
						if (tempUid == null) {
							tempUid = 0;
						}
						currentProcess = model.appUsageMap.get(tempUid);
						if (currentProcess != null) {
							if ((currentProcess.level == 2 || collectAll)
									&& (currentPidStats = currentProcess.statsById.get(Integer.parseInt(results[0]))) != null) {
								String cpu = results[1];
								if (currentProcess.reservedK != 0 && screenOn == 1) {
									// The CPU column ends in "%", which is stripped before
									// parsing: "12%" becomes 12. The sample counts as foreground
									// only while the app is in front and the screen is on.
									currentPidStats.foregroundCpu = Integer.parseInt(
											cpu.substring(0, cpu.length() - 1));
								} else {
									currentPidStats.backgroundCpu = Integer.parseInt(
											cpu.substring(0, cpu.length() - 1));
								}

								currentPidStats.threads = Integer.parseInt(results[2]);
								currentPidStats.name = results[3];
								currentProcess.statsById.put(currentPidStats.pid, currentPidStats);
							}
						} else if (results[3].equalsIgnoreCase("system")
								&& (currentProcess = model.appUsageMap.get(100)) != null) {
							currentProcess.addSampleB(
									Integer.parseInt(results[1].substring(0,
											results[1].length() - 1)));
						}
					}
				}

				line = reader.readLine();
				lineCount ++;
			}
			processTop.waitFor();
		} catch (Exception e) {
			AppLogger.error("Output", "Unable to execute top command");
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	final void updateNetworkStats() {
		
		boolean wifiConnected = false;
		
		long rx = 0,
			 tx = 0;
		
		long[] uidTraffic = null;
		if (Build.VERSION.SDK_INT >= 8 ) {
			if (PermissionChecker.hasNetworkStatePermission()) {
				final ConnectivityManager connectivityMgr = (ConnectivityManager) 
						getSystemService(Context.CONNECTIVITY_SERVICE);
				 NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
				 if (activeNetwork != null) {
					 wifiConnected = activeNetwork.isConnected() && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
				 }
			}
			for (Iterator<AppStats> i = model.appUsageMap.values().iterator(); i.hasNext();) {
				
				currentProcess = i.next();
				if (currentProcess.level != 2 && !collectAll) {
					continue;
				}
				
				
				// On API 18 per-uid traffic comes from /proc/uid_stat instead of TrafficStats.
				if (Build.VERSION.SDK_INT == 18) {
					uidTraffic = readUidTraffic(currentProcess.countG);
					rx = uidTraffic[0];
					tx = uidTraffic[1];
				} else {
					rx = TrafficStats.getUidRxBytes(currentProcess.countG);
					tx = TrafficStats.getUidTxBytes(currentProcess.countG);
				}
				// Per-uid byte counters are cumulative since boot. The first sighting only records
				// a baseline, and later passes add the difference: baseline 1000, next read 1500
				// adds 500.
				if (!currentProcess.active) {
					currentProcess.reservedH = rx;
					currentProcess.reservedI = tx;
					currentProcess.active = true;
				}else {
					currentProcess.totalDurationA += rx - currentProcess.reservedH;
					currentProcess.totalDurationB += tx - currentProcess.reservedI;
					currentProcess.reservedH = rx;
					currentProcess.reservedI = tx;
				}
				// While the app is foreground with the screen on, the background baseline is
				// dropped. The next background pass then re-bases instead of counting bytes sent
				// in the foreground.
				if (currentProcess.reservedK != 0 && screenOn == 1) {
					currentProcess.reservedO = false;
				}else if (!currentProcess.reservedO) {
					currentProcess.reservedM = rx;
					currentProcess.reservedN = tx;
					currentProcess.reservedO = true;
				}else {
					currentProcess.totalDurationC += rx - currentProcess.reservedM;
					currentProcess.totalDurationD += tx - currentProcess.reservedN;
					currentProcess.reservedM = rx;
					currentProcess.reservedN = tx;
				}
				// Mobile-only bytes accumulate only while Wi-Fi is not connected. Connecting to
				// Wi-Fi drops the baseline, so the first pass after leaving Wi-Fi only re-bases.
				if (!wifiConnected) {
					if (!currentProcess.reservedR) {
						currentProcess.reservedS = (rx + tx);
						currentProcess.reservedR = true;
					} else {
						currentProcess.totalDurationE += 
								(rx + tx - currentProcess.reservedS);
						currentProcess.reservedS = rx + tx;
					}
				}else {
					currentProcess.reservedR = false;
				}
			}
		}
	}
    
    /**
     * Saves the network counter baselines of every tracked uid, keyed by uid, replacing any
     * earlier snapshot for that uid.
     */
    final void saveSnapshots(){

		if (snapshots == null) {

			snapshots = new SparseArray<ProcessSnapshot>();
		}

		ProcessSnapshot snapshot = null;

		for (AppStats stats : model.appUsageMap.values()) {

			snapshot = new ProcessSnapshot(
					stats.countG,
					stats.reservedH,
					stats.reservedI,
					stats.active,
					stats.reservedM,
					stats.reservedN,
					stats.reservedO,
					stats.reservedR,
					stats.reservedS);

			snapshots.put(stats.countG, snapshot);

		}

	}

	/**
	 * Only the network baselines are restored, and only for uids already in the map. The snapshots
	 * are cleared so each one is used once.
	 */
	final void restoreSnapshots(){

		if (snapshots == null) {
			snapshots = new SparseArray<ProcessSnapshot>();
			
		} else {

			ProcessSnapshot snapshot = null;

			for (AppStats stats : model.appUsageMap.values()) {

				snapshot = snapshots.get(stats.countG);

				if (snapshot != null) {

					stats.reservedH = snapshot.reservedH;
					stats.reservedI = snapshot.reservedI;
					
					stats.active = snapshot.active;
					
					stats.reservedM = snapshot.reservedM;
					stats.reservedN = snapshot.reservedN;
					
					stats.reservedO = snapshot.reservedO;
					
					stats.reservedR = snapshot.reservedR;
					stats.reservedS = snapshot.reservedS;

				}

			}

			snapshots.clear();

		}

	}
	
	final void updateBatteryLevels() {
		for (AppStats stats : model.appUsageMap.values()) {
			// Only level 2 apps are sampled unless collectAll is set. Foreground samples need the
			// app in front and the screen on.
			if (stats.level != 2 && !collectAll) {
				continue;
			}
			// Battery levels are split into foreground and background samples by the same rule as
			// CPU.
			if (stats.reservedK > 0 && screenOn == 1) {
				double battery = getBatteryLevel(stats.countG);
				AppLogger.log(
						this,
						TAG,
						"Front running battery level",
						stats.packageName + ": " + stats.countG + " - " + battery);
				stats.addDoubleSampleOne(battery);
			}else {
				stats.addDoubleSampleTwo(getBatteryLevel(stats.countG));
			}
		}
	}
    
	@SuppressLint("NewApi")
	final void checkProcessErrors() {
		processErrors = activityManager.getProcessesInErrorState();
		AppStats stats = null;
		ProcessError error = null;
		if (processErrors != null) {
			crashStateChanged = true;
			
			// The error list counts as unchanged only when it has the same size and the same
			// process names in the same order, compared ignoring case. Only a changed list is
			// recorded again, so one crash is not added on every poll.
			if (crashedProcessNames != null && crashedProcessNames.size() == processErrors.size()) {
				crashStateChanged = false;
				int nameCount = 0;
				
				for (ActivityManager.ProcessErrorStateInfo processError : processErrors) {
					if (
							crashedProcessNames.size() > nameCount 
							&& !processError.processName.equalsIgnoreCase(
									crashedProcessNames.get(nameCount))) {
						crashStateChanged = true;
						break;
					}
					nameCount ++;
				}
			}
			if(crashStateChanged) {
				crashedProcessNames = new ArrayList<String>();
				for (ActivityManager.ProcessErrorStateInfo processError : processErrors) {
					crashedProcessNames.add(
							processError.processName);
					error = new ProcessError(processError.processName);
					error.pid = processError.pid;
					error.uid = processError.uid;
					error.longMessage = processError.longMsg;
					error.shortMessage = processError.shortMsg;
					if (Build.VERSION.SDK_INT >= 8) {
						error.stackTrace = processError.stackTrace;
					}
					stats = model.appUsageMap.get(
							processError.uid);
					if(stats == null) {
						stats = new AppStats();
						stats.packageName = 
								processError.processName;
						stats.countG = error.uid;
						// maxDuration holds the wall-clock time of the latest crash and is later
						// written as last_crash_date.
						stats.maxDuration = System.currentTimeMillis();
						stats.addSession(error);
						model.appUsageMap.put(processError.uid, stats);
					}else {
						stats.maxDuration = System.currentTimeMillis();
						stats.addSession(error);
					}
				}
			}
		}else {
			// Clearing the remembered names makes the next non-null error list count as a change.
			crashedProcessNames = null;
		}
	}
	

	final void collectSystemStats() {
		if (model.settings.startElapsed == -1) {
			model.settings.startElapsed = SystemClock.elapsedRealtime();
		}
		collectCpu();
		collectMemory();
		collectCpuUsage();
		collectMobileTraffic();
	}
	
	private void collectCpu() {
		
	}
	
	@SuppressLint("NewApi")
	private void collectMemory() {
		long usedMemory = 0L;
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = 
				(ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memInfo);
		
		if (model.settings.totalMemory <= 0) {
			if (Build.VERSION.SDK_INT >= 16) {
				model.settings.totalMemory =
						(memInfo.totalMem / 1024);
			} else {
				try {
					RandomAccessFile reader
					   = new RandomAccessFile("/proc/meminfo", "r");
					String load = reader.readLine();
					String[] items = load.split(" +");

					model.settings.totalMemory = Long.parseLong(items[1]);
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Used memory in KB: total 2,000,000 with availMem 1,024,000,000 bytes gives 1,000,000.
		usedMemory = model.settings.totalMemory - (memInfo.availMem / 1024);
		model.settings.addMemorySample(usedMemory);
	}
	
	private void collectCpuUsage() {
		try {
	        RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
	        String load = reader.readLine();
	
	        // The first /proc/stat line is "cpu" followed by two spaces, so splitting on one space
	        // leaves an empty items[1]. That puts user in items[2] and idle in items[5].
	        String[] items = load.split(" ");
	        long idleOne = Long.parseLong(items[5]);
	        long usageOne = Long.parseLong(items[2]) + Long.parseLong(items[3]) + Long.parseLong(items[4]) + Long.parseLong(items[6])+Long.parseLong(items[7])+Long.parseLong(items[8]);
	        
			try {
				// The two reads are 360 ms apart and run on the calling thread, which blocks for
				// that long on every call.
				Thread.sleep(360);
			} catch (Exception e) {
				e.printStackTrace();
			}

	        reader.seek(0);
	        
	        load = reader.readLine();
	        reader.close();
	        items = load.split(" ");
	        long idleTwo = Long.parseLong(items[5]);
	        long usageTwo = Long.parseLong(items[2]) + Long.parseLong(items[3]) + Long.parseLong(items[4]) + Long.parseLong(items[6])+Long.parseLong(items[7]) + Long.parseLong(items[8]);
	
	        // Both samples are cumulative jiffy counters, so usage is busy delta over total delta.
	        // For example, busy +30 and idle +90 gives 30 / 120 = 0.25. If the counters do not
	        // move between reads, the float division is 0 / 0 and gives NaN.
	        float cpuUsage = (float)(usageTwo - usageOne) / ((usageTwo+idleTwo) - (usageOne+idleOne));
	        
	        model.settings.addCpuSample(cpuUsage);
	    } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@SuppressLint("NewApi")
	private void collectMobileTraffic() {
		long rx = 0, tx = 0;
		if (Build.VERSION.SDK_INT >= 8) {
			// The first reading becomes the baseline and later readings give the change since
			// then. A counter reading of 0 or less is taken as a new baseline on the next call.
			if (model.settings.startMobileRx <= 0) {
				model.settings.startMobileRx = TrafficStats.getMobileRxBytes();
			} else {
				rx = TrafficStats.getMobileRxBytes();
				model.settings.mobileRxDelta = rx - model.settings.startMobileRx;
			}
			if (model.settings.startMobileTx <= 0) {
				model.settings.startMobileTx = TrafficStats.getMobileTxBytes();
			} else {
				tx = TrafficStats.getMobileTxBytes();
				model.settings.mobileTxDelta = tx - model.settings.startMobileTx;
			}
			if (model.settings.startTotalRx <= 0) {
				model.settings.startTotalRx = TrafficStats.getTotalRxBytes();
			} else {
				rx = TrafficStats.getTotalRxBytes();
				model.settings.totalRxDelta = rx - model.settings.startTotalRx;
			}
			if (model.settings.startTotalTx <= 0) {
				model.settings.startTotalTx = TrafficStats.getTotalTxBytes();
			} else {
				tx = TrafficStats.getTotalTxBytes();
				model.settings.totalTxDelta = tx - model.settings.startTotalTx;
			}
		}
	}
    
    private void saveCollectionSummary() {
    	DailySummary deviceStats = database.getDeviceStats();
    	
    	model.settings.mobileData = model.settings.mobileRxDelta + model.settings.mobileTxDelta;
    	model.settings.totalData = model.settings.totalRxDelta + model.settings.totalTxDelta;
    	// Wi-Fi bytes are not measured directly; they are whatever total traffic is not mobile.
    	model.settings.wifiData = model.settings.totalData - model.settings.mobileData;
    	
    	deviceStats.mobileData += model.settings.mobileData;
    	deviceStats.totalData += model.settings.totalData;
    	deviceStats.wifiData += model.settings.wifiData;
    	
    	// The stored and new averages are merged weighted by their sample counts. Stored 20 over
    	// 100 samples and new 40 over 50 gives (2000 + 2000) / 150 ≈ 26.7. When both counts are
    	// zero the divisor is zero.
    	deviceStats.cpuAverage = (deviceStats.cpuAverage * deviceStats.cpuCounter
    						  + model.settings.cpuAverage * model.settings.cpuCounter)
    						  / (deviceStats.cpuCounter + model.settings.cpuCounter);
    	deviceStats.cpuCounter = deviceStats.cpuCounter + model.settings.cpuCounter;
    	deviceStats.memoryAverage = (deviceStats.memoryAverage * deviceStats.memoryCounter
    						  + model.settings.memoryAverage * model.settings.memoryCounter)
    						  / (deviceStats.memoryCounter + model.settings.memoryCounter);
    	deviceStats.memoryCounter = deviceStats.memoryCounter + model.settings.memoryCounter;
    	
    	if (model.configuration.drainTotal > 0 || model.configuration.elapsedTotal > 0) {
    		deviceStats.batteryDrained += model.configuration.drainTotal;
    		deviceStats.batteryCollectDuration += model.configuration.elapsedTotal;
    		// Battery figures are zeroed once added, so the next summary does not count them
    		// twice.
    		model.configuration.drainTotal = 0;
    		model.configuration.elapsedTotal = 0;
    	}
    	
    	deviceStats.duration += SystemClock.elapsedRealtime() - model.settings.startElapsed;
    	
    		AppLogger.debug("COLLECTION_TEST", " ");
    		AppLogger.debug("COLLECTION_TEST", "NEW ENTRY");
    		AppLogger.debug("COLLECTION_TEST", "data collected:");
    		AppLogger.debug("COLLECTION_TEST", "mobile: " + model.settings.mobileData);
    		AppLogger.debug("COLLECTION_TEST", "wifi: " + model.settings.wifiData);
    		AppLogger.debug("COLLECTION_TEST", "total: " + model.settings.totalData);
    		AppLogger.debug("COLLECTION_TEST", "duration: " + model.settings.duration);
    		AppLogger.debug("COLLECTION_TEST", " ");
    		AppLogger.debug("COLLECTION_TEST", "cpu: " + model.settings.cpuAverage);
    		AppLogger.debug("COLLECTION_TEST", "cpu count: " + model.settings.cpuCounter);
    		AppLogger.debug("COLLECTION_TEST", " ");
    		AppLogger.debug("COLLECTION_TEST", "memory: " + model.settings.memoryAverage);
    		AppLogger.debug("COLLECTION_TEST", "memory count: " + model.settings.memoryCounter);
    		AppLogger.debug("COLLECTION_TEST", " ");
    		AppLogger.debug("COLLECTION_TEST", "battery rate: " + (model.settings.batteryDrained/model.settings.batteryCollectDuration));
    		AppLogger.debug("COLLECTION_TEST", "battery: " + (model.settings.batteryDrained));
    		AppLogger.debug("COLLECTION_TEST", "batter duration: " + (model.settings.batteryCollectDuration));
    		AppLogger.debug("COLLECTION_TEST", " ");
    		
    		AppLogger.debug("COLLECTION_TEST", "********************************************************************");
    		AppLogger.debug("COLLECTION_TEST", "TOTAL ENTRY");
    		AppLogger.debug("COLLECTION_TEST", "data collected:");
    		AppLogger.debug("COLLECTION_TEST", "mobile: " + deviceStats.mobileData);
    		AppLogger.debug("COLLECTION_TEST", "wifi: " + deviceStats.wifiData);
    		AppLogger.debug("COLLECTION_TEST", "total: " + deviceStats.totalData);
    		AppLogger.debug("COLLECTION_TEST", "duration: " + deviceStats.duration);
    		AppLogger.debug("COLLECTION_TEST", " ");
    		AppLogger.debug("COLLECTION_TEST", "cpu: " + deviceStats.cpuAverage);
    		AppLogger.debug("COLLECTION_TEST", "cpu count: " + deviceStats.cpuCounter);
    		AppLogger.debug("COLLECTION_TEST", " ");
    		AppLogger.debug("COLLECTION_TEST", "memory: " + deviceStats.memoryAverage);
    		AppLogger.debug("COLLECTION_TEST", "memory count: " + deviceStats.memoryCounter);
    		AppLogger.debug("COLLECTION_TEST", " ");
    		AppLogger.debug("COLLECTION_TEST", "battery rate: " + (deviceStats.batteryDrained/deviceStats.batteryCollectDuration));
    		AppLogger.debug("COLLECTION_TEST", "battery: " + (deviceStats.batteryDrained));
    		AppLogger.debug("COLLECTION_TEST", "batter duration: " + (deviceStats.batteryCollectDuration));
    		AppLogger.debug("COLLECTION_TEST", "******************************************************************");
    			
    	database.updateDeviceStats(deviceStats);
    	
    	// A new summary object starts the next period from empty counters.
    	model.settings = new DailySummary();
    }
    
    final void updateDatabase() {
		AppLogger.verbose(TAG, "updateDatabase");

		if (controller.stopIfStorageFull(this)) {
			return;
		}

		usageTable = database.getDeviceInfo();
		
		appUsageController.saveAllEvents();
		database.insertCpuLogs(pendingEvents);
		pendingEvents.clear();
		
		ApplicationScoreVO item = null;
		long now = SystemClock.elapsedRealtime();
		AppStats stats = null;
		AppStats systemProc = null;
		SparseIntArray uidMatches = new SparseIntArray();
		SparseArray<String> uniqueUids = new SparseArray<String>();
		
		// The previous uid 100 entry is taken out before merging. Only its averageB, the CPU
		// sampled from "system" rows of top, is carried into the new merged record.
		AppStats existingSystemProcess = model.appUsageMap.get(100);
		
		if(existingSystemProcess != null){
			model.appUsageMap.remove(existingSystemProcess.countG);
		}

		// Merge all system-level entries into one "system" record and duplicate UIDs into one entry
		Collection<AppStats> statsArray = model.appUsageMap.values();
		for (Iterator<AppStats> i = statsArray.iterator(); i.hasNext();) {
			stats = i.next();
			if (stats != null) {
				if(stats.level == 0){					
					if(systemProc == null){
						
						systemProc= new AppStats();
						systemProc.packageName= "system";
						systemProc.countG= 100;
						if(existingSystemProcess != null) {
							systemProc.averageB = existingSystemProcess.averageB;
						}
					}
		
					boolean append = false;
					// The first entry for a uid is merged with append false and later entries with
					// the same uid with append true.
					if (uidMatches.get(stats.countG) > 0) {
						append = true;
					}else {
						uidMatches.put(
								stats.countG, stats.countG);
					}
					systemProc.merge(stats, append);
					model.appUsageMap.remove(stats.countG);
					
					}else{
						if (uniqueUids.get(stats.countG) != null) {
							AppStats existing = model.appUsageMap.get(stats.countG);
							existing.merge(stats, true);
							
							model.appUsageMap.put(existing.countG,
									existing);
							model.appUsageMap.remove(stats.countG);

						}else {
							uniqueUids.put(stats.countG, stats.packageName);
							
						}
					}
				}
			}

		if (systemProc != null) {
			model.appUsageMap.put(systemProc.countG,
					systemProc);
		}
		
		// Log rows are written before the per-app totals below; both read the same intervals from
		// the same now.
		saveLogEntries(now);

		long time = System.currentTimeMillis();

		
		AppLogger.info(TAG, "Start UA Transaction");
		
		database.doNothing();

		for (Iterator<AppStats> i = model.appUsageMap.values().iterator(); i.hasNext();) {
			stats = i.next();
			if (stats != null) {
				try {
					
					currentAppItem = database
							.getApplicationById(stats.countG);
					
					item = database.getAverageUsage(currentAppItem);
					currentAppItem.battery = item.battery;
					currentAppItem.back_battery = item.back_battery;

					
					currentAppItem.addCpuSample((double) stats.averageB);
					currentAppItem.back_cpu = stats.averageC;
					currentAppItem.addMemorySample(stats.averageA);
					currentAppItem.addCrashes(stats.sessionCount);
					currentAppItem.lastTimeUsed = System
							.currentTimeMillis();
					if (stats.maxDuration != 0) {
						currentAppItem.last_crash_date = stats.maxDuration;
					}
					if (stats.minStart > 0) {
						currentAppItem.setTotalTime(currentAppItem.total_time
								+ (stats.maxEnd + now - stats.minStart));
					}else{
						currentAppItem.setTotalTime(currentAppItem.total_time
								+ stats.maxEnd);
					}
					if (stats.reservedK > 0) {
						currentAppItem.setFrontRuntime(
								currentAppItem.front_runtime
										+ (stats.reservedL
												+ (now - stats.reservedK)));
					}else{
						currentAppItem.setFrontRuntime(
								currentAppItem.front_runtime
								+ stats.reservedL);
					}
					currentAppItem.setData(item.data);
					currentAppItem.back_data = item.back_data;
					
					currentAppItem.evaluateFlagStatus(
							usageTable, model.getScaleFactor());

					if (currentAppItem.analytic_providers.split(",").length > 4) {
					}
					database.updateApplication(currentAppItem);

				} catch (Exception e) {

					e.printStackTrace();

					AppLogger
							.info("Update Application Table",
									"--------------------------Try to Update system app-----------"
											+ e
											.getStackTrace());
				}
			}
		}

		database.release();

		AppLogger.info(TAG, "End UA Transaction");
		
		database.reserve();

		trimDatabase();

		// The map is emptied after every database update. Network baselines survive only through
		// saveSnapshots and restoreSnapshots.
		model.appUsageMap.clear();
		
		if (model.scaleConfig.canMonitorGlobalStats) {
			saveCollectionSummary();
		}

		model.deviceState.setEventTime(System.currentTimeMillis());
		controller.notifyDataCollectionListeners(2, (ApplicationDataSets)null);
	}
	
	private void trimDatabase(){
	   // The limit is 12 * 1024 * 1024 = 12,582,912 bytes.
	   if(database.getDatabaseSize() > 12*1024*1024){
		   database.reduceDatabase();
	   }
	}
	
	

	final void runInitialSetup() {
		AppLogger.info(TAG, "Setup Started", "");
		controller.notifyInitialSetupListeners(1, (InitialSetupNotification) null);

		if(!controller.isStorageFull()){
			scanInstalledApps();
			
			model.scaleConfig.initialSetupComplete = true;
			model.scaleConfig.saveSettings(M2AppMonitorController.getContext());
			controller.setInitialSetupComplete(true);
			
			model.sessionCount = database.countAppsByFlagStatus(2);
			
			controller.notifyInitialSetupListeners(4, (InitialSetupNotification) null);
		}else{
			controller.notifyInitialSetupListeners(8, new InitialSetupNotification("No storage", 0.0));
		}

		AppLogger.log(this, TAG, "Setup Ended", "");


		sendToClients(105, null);
	}
	
	private void scanInstalledApps() {
		PackageManager packageManager = getPackageManager();
		AppStorageGrabber storageGrabber = new AppStorageGrabber();
		ApplicationInfo appInfo = null;
		ApplicationScoreVO temp = null;
		ApplicationScoreVO appItem = null;

		List<ApplicationInfo> apps = packageManager
				.getInstalledApplications(PackageManager.GET_META_DATA);


		double progressCount = apps.size();
		int index = 1;
		AppLogger.debug(TAG, "Total App Count:" + progressCount);
		InitialSetupNotification notification = new InitialSetupNotification();
		List<ApplicationScoreVO> dbItems = database.getAppsForName("*");
		SparseArray<ApplicationScoreVO> appMap = new SparseArray<ApplicationScoreVO>();

		if (dbItems != null) {
			for (ApplicationScoreVO item : dbItems) {
				appMap.put(item.uid, item);
			}
		}

		appItem = new ApplicationScoreVO();
		appItem.app_label = "Android System";
		appItem.package_name = "system";
		appItem.uid = 100;
		appItem.typeOfApp = 0;
		appItem.installed = true;
		appMap.put(appItem.uid, appItem);

		appItem = new ApplicationScoreVO();
		appItem.app_label = "Media Streaming";
		appItem.package_name = "media.streaming";
		appItem.uid = 1013;
		appItem.typeOfApp = 1;
		appItem.installed = true;
		appMap.put(appItem.uid, appItem);
		
		for (Iterator<ApplicationInfo> i = apps.iterator(); i.hasNext();) {
			appInfo = i.next();
			temp = ChangingAppsMonitor.getAppInfo(appInfo.packageName);
			
			AppLogger.debug(TAG, "Init App Info - " + appInfo.uid + " - " + appInfo.packageName
					+ " - " + temp.version_name);

			// All system uids collapse into the single uid 100 record; other apps sharing a uid
			// are merged into one record.
			if (PackageClassifier.isSystemUid(temp.uid)) {
				appItem = appMap.get(100);
			} else {
				appItem = appMap.get(temp.uid);
			}

			if (appItem == null) {
				appItem = temp;
			}else {
				appItem.addPackageNameToList(temp.package_name);
				appItem.addAppLabelToList(temp.app_label);
				appItem.appendNewPermissions(temp.permissions);
				appItem.appendAnalyticProviders(temp.analytic_providers);
				storageGrabber.fillStorageSizes(appItem);
			}
			appItem.computeScores(model
					.getScaleFactor());
			appItem.installed = true;
			
			appMap.put(appItem.uid, appItem);
			
			notification.updateMessage(appItem.app_label, 
					Math.floor((index / progressCount) * 100));
			
			controller.notifyInitialSetupListeners(2, notification);
			index++;
		}
		controller.notifyInitialSetupListeners(2, 
				new InitialSetupNotification("Preparing...", 100.0));

		ArrayList<ApplicationScoreVO> items = new ArrayList<ApplicationScoreVO>();
		// Records loaded from the database stay in the list even when this scan does not find
		// them; only apps found here get installed = true.
		for (int i = 0; i < appMap.size(); i++) {
			items.add(appMap.valueAt(i));
		}
		
		database.insertApplications(items);
		controller.notifyInitialSetupListeners(2, 
				new InitialSetupNotification("Done", 100.0));
	}
    
    private HashMap<String, Integer> listProcesses() {
		HashMap<String, Integer> procList = new HashMap<String, Integer>();
		
		try {
			Process processTop = Runtime.getRuntime().exec("ps");
			BufferedReader reader = new BufferedReader(new InputStreamReader(processTop.getInputStream()));
			String line = reader.readLine();
			int nameToken = 0;
			int pidToken = 0;
			int lineCount = 0;
			int headerFound = -1;
			while (line != null) {
				// Lines before the header row are skipped; every line after it is treated as a
				// process row.
				if (headerFound == -1) {
					if (line.contains("PID") && line.contains("NAME")) {
						tokenizer = new StringTokenizer(line);
						for (int count = 0; tokenizer.hasMoreTokens(); count ++){
							String element = tokenizer.nextToken();
							if (element.equalsIgnoreCase("PID")) {
								pidToken = count;
							} else if (element.equalsIgnoreCase("NAME")) {
								// the name is read one column past the NAME header
								nameToken = count + 1;
							}
						}
						headerFound = lineCount;
					}
				}else {
					String appName = "";
					Integer pid = -1;
					tokenizer = new StringTokenizer(line);
					for (int count = 0; tokenizer.hasMoreTokens(); count ++) {
						String element = tokenizer.nextToken();
						if (count == pidToken) {
							pid = Integer.parseInt(element);
						} else if (count == nameToken) {
							appName = element;
						}
					}
					// Results are keyed by process name, so repeated names keep the last pid. A
					// row whose pid fails to parse ends the read and returns what was collected so
					// far.
					procList.put(appName, pid);
				}
				line = reader.readLine();
				lineCount++;
			}
			processTop.waitFor();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return procList;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return messenger.getBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.verbose(TAG, "AppInsightService Created");
		
		SharedPreferences sharedPrefs = getSharedPreferences(AppInsightService.class.getName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// proper_shutdown is false while the service runs and set back to true at the end of
		// onDestroy. A false value at creation means the last instance ended without onDestroy, so
		// the static running flag and the model are reset.
		boolean isProperShutdown = sharedPrefs.getBoolean("proper_shutdown", true);
		if (!isProperShutdown) {
			int improperShutdownCount = sharedPrefs.getInt("improper_shutdown_count", 0);
			improperShutdownCount++;
			if ((improperShutdownCount % 100) == 0) {
				AppLogger.error(TAG, "Improper Shutdown Detected", Integer.toString(improperShutdownCount), false);
			}else {
				AppLogger.error(TAG, "Improper Shutdown Detected", "", false);
			}
			editor.putInt("improper_shutdown_count", improperShutdownCount);
			AppLogger.verbose(TAG, "Improper Shutdown", "Resetting static variables and model.");
			AppInsightService.running = false;
			if(model != null) {
				model.configuration.reset();
				model.setEnabled(false);
			}
		}
		
		// The flag is committed immediately so it is on disk even if the process dies soon after.
		editor.putBoolean("proper_shutdown", false).commit();

		appInsightReceiver = new AppInsightReceiver();
		IntentFilter filter = new IntentFilter(
				"com.pelmelix.m2appinsight.sdk.ControlAction");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		this.registerReceiver(appInsightReceiver, filter);
		
		database = AppDatabaseHelper.getInstance();

        handlerThread = new HandlerThread("AppInsightServiceThread", android.os.Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.setUncaughtExceptionHandler(new AppExceptionHandler());
        handlerThread.start();
        looper = handlerThread.getLooper();
        serviceHandler = new ServiceHandler(this, looper);
        messenger = new Messenger(serviceHandler);
		
		AppLogger.verbose(TAG, "M2AppInsightService Started Success");
	}
	
	@Override
	public void onDestroy() {
		AppLogger.info(TAG, "onDestroy - thread " + handlerThread.getThreadId() + " alive - " + handlerThread.isAlive() + " " + handlerThread.getState());
		// running is cleared first. The final database upload runs only if collection had been
		// started and storage is not full.
		boolean wasRunning = AppInsightService.running;
		AppInsightService.running = false;

		if (appInsightReceiver != null) {
			unregisterReceiver(appInsightReceiver);
		}

		if (!this.controller.isStorageFull() && wasRunning) {
			DataUploadThread uploadThread = new DataUploadThread(this,
					"Update Database");
			uploadThread.start();
		}
		if(resourceMonitor != null) {
			resourceMonitor.stopMonitoring();
		}
		if(batteryTracker != null) {
			batteryTracker.stopTracking();
		}

		serviceHandler.removeCallbacks(collectTask);
		serviceHandler.removeCallbacks(updateTask);

		if(notificationManager != null){
			notificationManager.cancel(1);
		}
		
		model.deleteObserver(this);
		model.deviceState.deleteObserver(this);
		
		try {
			handlerThread.quit();
			// Waits at most 5 seconds for the handler thread to finish its current task.
			handlerThread.join(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		AppLogger.info(TAG, "onDestroy end - thread is alive - " + handlerThread.isAlive() + " " + handlerThread.getState());
		handlerThread = null;
		
		
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		
		model.configuration.reset();
		
		AppLogger.verbose(TAG, "AppInsightService Destroyed", "");

		getSharedPreferences(AppInsightService.class.getName(), MODE_PRIVATE).edit()
				.putBoolean("proper_shutdown", true).commit();
		
		controller.notifyLifeCycleListeners(4);
		model.setEnabled(false);
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, final int flags, final int startId) {
		String action;
		
		if (intent == null) {
			action = "intent(null)";
		} else {
			action = intent.getAction();
		}
		
		AppLogger.verbose(TAG, "onStartCommand",
			(startId + " - " + action + ", is running:" + isRunning() + ((flags & START_FLAG_REDELIVERY) != 0 ? " - redeliver" : ""))
		);
		
		if (action != null) {
			if (action.equalsIgnoreCase("com.pelmelix.m2appmonitor.monitor")) {
				AppLogger.verbose(TAG, "Service received ACTION_MONITOR");

				new DataSyncThread(this).start();
				
				// Setup happens once per running period. Further monitor actions only start
				// another DataSyncThread.
				if (!isRunning()) {
					AppLogger.verbose(TAG, "Initialize service...", "");
					
					upgradePreferences();
					
					model.addObserver(this);
					model.deviceState.addObserver(this);
					
					setupNotification();
					activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
					processMonitor = new ForegroundAppTracker(activityManager, this);

					appUsageController = AppUsageEventsController.getInstance();
					if (appUsageController == null) {
						AppLogger.error(TAG, "Error creating app usage events controller.", "");
						stopSelf();
						return START_NOT_STICKY;
					}
					appUsageController.reset();
					
					this.pendingEvents.clear();
					
					notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					// running is set before the tasks are posted, so a monitor action arriving
					// meanwhile does not initialize a second time.
					AppInsightService.running = true;

					batteryReceiver = new BatteryReceiver();

					final IntentFilter batteryFilter = new IntentFilter(
							Intent.ACTION_BATTERY_CHANGED);
					// Passing serviceHandler delivers battery broadcasts on the service's handler
					// thread instead of the main thread.
					registerReceiver(batteryReceiver, batteryFilter, null, serviceHandler);
					if (PermissionChecker.hasNetworkAndWifiPermissions()) {
						resourceMonitor = new NetworkInfoMonitor();
					}
					if (PermissionChecker.hasRequiredPermissions()) {
						batteryTracker = new BatteryTracker(this);
						batteryTracker.startTracking();
					}
					
					appItemsByUid = database.getInstalledPackages();
					appItems = database.getAppsForName("*");
					model.applicationRecords = new SparseArray<ApplicationScoreVO>();
					for (ApplicationScoreVO item : appItems) {
						model.applicationRecords.put(item.uid, item);
					}
					
					serviceHandler.post(startupTask);
					
					AppLogger.verbose(TAG, "Getting to collection of data in Service");

					serviceHandler.post(collectTask);
					serviceHandler.post(updateTask);

					controller.notifyLifeCycleListeners(2);
				} else {
					AppLogger.verbose(TAG,
							"Already marked for running. Wont restart collect data. (should be collecting already)");
				}
			} else if (action.equalsIgnoreCase("com.pelmelix.m2appmonitor.transmit_data")) {
				this.controller.transmitData();
			}
		}
		AppLogger.verbose(TAG, "onStartCommand", (startId + " - complete"));
		// START_STICKY lets the system restart the service with a null intent, which maps to
		// "intent(null)" and triggers no action.
		return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	public AppInsightService() {
    	
    }
    
    @Override
    public void update(Observable o, Object arg) {
    	int temp = model.deviceState.getLongIntervalMs();
    	if ((o instanceof ObservableSettings) && (temp != this.dbUpdateInterval)) {
    		// dbUpdateCount is derived with the collectInterval in force before the short-interval
    		// change below is applied. For example, 300000 / 15000 gives 20 collections per
    		// database update.
    		this.dbUpdateInterval = temp;
    		this.dbUpdateCount = this.dbUpdateInterval / this.collectInterval;
    		AppLogger.info(TAG, "DB Update Interval Updated: " + Integer.toString(this.dbUpdateInterval) + " - " + Integer.toString(this.dbUpdateCount));
    	}
    	
    	
    	temp = model.deviceState.getShortIntervalMs();
    	if ((o instanceof ObservableSettings) && (temp != this.collectInterval)) {
    		// The pending collection is removed before re-posting, so a change of interval never
    		// leaves two collection loops running.
    		serviceHandler.removeCallbacks(collectTask);
    		this.collectInterval = temp;
    		boolean result = serviceHandler.postDelayed(collectTask, this.collectInterval);
    		AppLogger.info(TAG, "Collect Data Interval Updated: " + collectInterval + " - " + Boolean.toString(result));
    	}
    	
    	if (arg != null) {
    		int initialState = -1;
    		try {
    			initialState = (Integer)arg;
    		} catch (Exception ex) {
    			AppLogger.error(TAG, "object in update method not an int");
    		}
    		if (initialState == 2) {
    	    	if(model.database.notificationState == 1){
    	    		if(!notified){
	    	    		setupNotification();
    	    		}
    	    	}else{
    	    		stopForeground(true);
    	    		notified = false;
    	    	}
    		}
    	}
    }
    
    private Runnable startupTask = new ValidityCheckTask(this);
   
    boolean initialized = false;

	Runnable collectTask = new CollectDataTask(this);

	Runnable updateTask = new PeriodicCheckTask(this);
	
}
