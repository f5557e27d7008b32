/*
 * Picks the uid of the app in the foreground. With usage-stats access, it takes the package used
 * most recently in the last two minutes and maps it to a uid through SdkModel's application
 * records. Otherwise it resolves foreground-importance processes to uids and chooses one in
 * updateForegroundUids. That method keeps state across calls, including the previous uid snapshot,
 * the last choice, recent choices and excluded uids, so each call depends on the ones before it.
 */
package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.PermissionChecker;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ForegroundAppTracker{
	private List<UsageStats> usageStats;
	private UsageStatsManager usageStatsManager;
	private ActivityManager.RunningAppProcessInfo[] lastProcessInfos;
	SparseArray<String> uidToPackage;
	ArrayList<Integer> sortedUids;
	ArrayList<Integer> foregroundUids;
	ArrayList<Integer> changedUids;
	ArrayList<Integer> lastForegroundUids;
	Integer currentUid = -1;
	private ActivityManager activityManager;
	private Context context;
	private int lastUid;
	private String ownPackageName;
	private ResolveInfo homeResolveInfo;
	
	private SdkModel appInfoStore;
	
	/**
	 * Maps each installed app's uid to its package, so apps sharing a uid keep the last one
	 * listed. It also resolves the home-screen activity, whose uid the selection prefers, and
	 * records this app's package name to match against process names.
	 */
	public ForegroundAppTracker(ActivityManager activityManager, Context context){
		appInfoStore=SdkModel.getInstance();
		this.context=context;
		this.lastForegroundUids = new ArrayList<Integer>();
		this.sortedUids=new ArrayList<Integer>();
		this.activityManager=activityManager;
		PackageManager packageManager=context.getPackageManager();
		this.uidToPackage=new SparseArray<String>();
		List<ApplicationInfo> applicationList=packageManager.getInstalledApplications(0);
		Iterator<ApplicationInfo> applicationIterator=applicationList.iterator();
		
		while (applicationIterator.hasNext()){	
			ApplicationInfo applicationInfo= applicationIterator.next();
			this.uidToPackage.put(applicationInfo.uid, applicationInfo.packageName);
		}
		
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT);
			this.homeResolveInfo = packageManager.resolveActivity(intent, 0);
			ownPackageName = context.getPackageName();
	}
	
	/**
	 * Keeps the uid of the last record whose package matches case-insensitively. No records or no
	 * match gives 1000, so this never returns -1.
	 */
	public int getUidForPackage(String packageName){	
		int uid;
		if(appInfoStore.applicationRecords!=null){
			int applicationRecordsSize=appInfoStore.applicationRecords.size();
			uid=-1;
			for (int index = 0; index < applicationRecordsSize; index++) {
				int key = appInfoStore.applicationRecords.keyAt(index);
				ApplicationScoreVO TempApplicationScoreVO = appInfoStore.applicationRecords.get(key);
				if(TempApplicationScoreVO!=null)
					if(TempApplicationScoreVO.package_name.equalsIgnoreCase(packageName))
						uid=TempApplicationScoreVO.uid;
			}			
		}else{
			uid=-1;
		}
		if(uid==-1){
			return 1000;
    	}else{
    		return uid;
    	}
	}
	
	/**
	 * The one-element array is an out parameter filled by updateForegroundUids, and its process's
	 * pid is mapped to a uid. A null list, or no selected process, leaves 1000.
	 */
	public int getForegroundUid(List<ActivityManager.RunningAppProcessInfo> pList) {				
			int foregroundUid = 1000;
			if(pList!=null){
				ProcessPidResolver processPidResolver= ProcessPidResolver.getInstance();							
				ActivityManager.RunningAppProcessInfo[] updatedProcessInfo=new ActivityManager.RunningAppProcessInfo[1];							
				this.updateForegroundUids(pList, updatedProcessInfo);							
				if(updatedProcessInfo[0]!=null){
					foregroundUid=processPidResolver.getUidForPid(updatedProcessInfo[0].pid);
				}			
			}
			return foregroundUid;
	}
	
	/**
	 * Processes never counted as foreground apps; names containing a colon are skipped as well.
	 */
	private final String[] ignoredProcessNames = new String[]{"com.nuance.xt9.input", "com.android.whatsnew", "android.process.media",
		    "android.process.acore", "com.google.process.gapps"};
	private final ArrayList<String> ignoredProcessList = new ArrayList<String>(Arrays.asList(ignoredProcessNames));
	/**
	 * Uids skipped in every later scan; filled only while empty, when a change lands on this app
	 * or the home screen.
	 */
	ArrayList<Integer> excludedUids = new ArrayList<Integer>();
	/**
	 * Recently chosen uids; a foreground change is reported only while this holds at most one
	 * entry.
	 */
	ArrayList<Integer> recentUids = new ArrayList<Integer>();
	List<Integer> previousForeground = new ArrayList<Integer>();

	/**
	 * getCurrentForegroundUid gives -1 only when there are no usage stats at all. In that case the
	 * remembered currentUid is returned, or -1 while none is remembered.
	 */
	public int getTrackedUid(boolean doTrackBatteryStats) {
	    final int uid;
	    if (doTrackBatteryStats) {
	        uid = getCurrentForegroundUid();
	        if (uid != -1)
	            currentUid = uid;
	        else if (currentUid != -1)
	            return currentUid;
	    }
	    else {
	        uid = getUidFromRunningProcesses();
	    }
	    return uid;
	}
	
    /**
     * A null or empty result keeps the previous list, so the stats may predate the two-minute
     * window. The field stays null until a first non-empty query.
     */
    public List<UsageStats> getRecentUsageStats() {
	    if (usageStatsManager == null)
	        usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
	    final long endTime = System.currentTimeMillis();
	    final long beginTime = endTime - 120000L;
	    final List<UsageStats> recentStatsList =
	        usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
	    if (recentStatsList != null && recentStatsList.size() != 0)
	        usageStats = recentStatsList;
	    return usageStats;
	}

	/**
	 * Chooses a uid from one process snapshot, stores its process info in updatedProcessInfo[0],
	 * and updates lastUid, currentUid and lastProcessInfos, so call it once per snapshot in time
	 * order. Returns true only when the choice differs from currentUid and recentUids holds at
	 * most one entry.
	 */
	public boolean updateForegroundUids(List<ActivityManager.RunningAppProcessInfo> pList, ActivityManager.RunningAppProcessInfo[] updatedProcessInfo){
	    
	    ProcessPidResolver pidResolver = ProcessPidResolver.getInstance();
		Integer returnedUid = 0;
		boolean appChanged = false;
		boolean ownPackageForeground = false;
	    
	    List<Integer> newForegroundSerialIds = new ArrayList<Integer>();
	    List<Integer> newForegroundIds = new ArrayList<Integer>();
	    List<Integer> noLongerForgroundSerialIDs = new ArrayList<Integer>();
	    
	    // The previous call's sorted uids become the baseline for change detection.
	    ArrayList<Integer> oldForegroundUids = this.lastForegroundUids;
	    this.lastForegroundUids = this.sortedUids;
	    ArrayList<Integer> newSortedForegroundUids = new ArrayList<Integer>();
	    this.foregroundUids = new ArrayList<Integer>();
	    this.sortedUids = newSortedForegroundUids;
	    ArrayList<RunningAppProcessInfo> ignoredInfos = new ArrayList<RunningAppProcessInfo>();
		
	    SparseArray<RunningAppProcessInfo> processInfoByUid = new SparseArray<RunningAppProcessInfo>();
	    
	    //This is to get the ProcessInfo object from the selected UID
	    for (ActivityManager.RunningAppProcessInfo pi : pList) {
			if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				boolean ignored = (ignoredProcessList.contains(pi.processName) || pi.processName.contains(":"));
				if (!ignored) {
					int uid = pidResolver.getUidForPid(pi.pid);
					
					if (excludedUids.contains(uid)) {
						ignoredInfos.add(pi);
						
						continue;
					}
					// Only uids from FIRST_APPLICATION_UID to 65535 count. A uid with several
					// foreground processes is listed once per process, and processInfoByUid keeps
					// the last one.
					if (Process.FIRST_APPLICATION_UID <= uid && uid < 65536) {
						foregroundUids.add(uid);
						sortedUids.add(uid);
						processInfoByUid.put(uid, pi);
						// This app's own process preselects its uid, which later branches may
						// override.
						if (pi.processName.compareTo(ownPackageName) == 0) {
							returnedUid = uid;
							ownPackageForeground = true;
						}
						}
				} else {
					ignoredInfos.add(pi);
				}
			}
		}
	    
	    // Sorting makes the comparison ignore process order. For example, current [10050, 10023]
	    // joins to "10023,10050", which differs from a previous "10023" and sets appChanged.
	    Collections.sort(sortedUids, new UidComparator(this));
	    String sortedUidsStringConcat = TextUtils.join(",", sortedUids);
	    String lastForeGroundUidsStringConcat = lastForegroundUids != null ? TextUtils.join(",", lastForegroundUids) : "";
	    int compareStrings = sortedUidsStringConcat.compareTo(lastForeGroundUidsStringConcat);
	    if (compareStrings != 0) {
            appChanged = true;
            changedUids = foregroundUids;
        }
	    
	    List<Integer> newSortedUids = sortedUids;
	    // New uids in sorted order. newForegroundIds holds the same uids in process-list order,
	    // and noLongerForgroundSerialIDs holds the previous uids now gone.
	    for (Integer sortedUid : newSortedUids){
	    	if(this.previousForeground.contains(sortedUid)==false){
	    		newForegroundSerialIds.add(sortedUid);

	    	}
	    }
			    
	    List<Integer> newForegroundUids = foregroundUids;
	    for (Integer foregroundUid : newForegroundUids){
	    	if(this.previousForeground.contains(foregroundUid)==false){
	    		newForegroundIds.add(foregroundUid);
	    	}
	    }
	    
	    for (Integer oldSerialID : previousForeground){
	    	if(newSortedUids.contains(oldSerialID)==false){
	    		noLongerForgroundSerialIDs.add(oldSerialID);
	    		
	    	}
	    }
	    
	    previousForeground = newSortedUids;
	    
	    // Order of choice: keep lastUid if it is still first in process-list order; else the
	    // home-screen uid; else a newly appeared uid; else, when uids only left, the first
	    // remaining one or 1000; else the uid in the last chosen process info, or -1.
	    if (newSortedUids.contains(lastUid) && newForegroundUids.indexOf(lastUid) == 0) {
	    	returnedUid = lastUid;		         	
		} else if(newSortedUids.contains(homeResolveInfo.activityInfo.applicationInfo.uid)){
			returnedUid=homeResolveInfo.activityInfo.applicationInfo.uid;   
		}else {
	    	if (newForegroundSerialIds.size() > 0) {
	    		
	    		if(newForegroundSerialIds.size() > 1) {
	    			Integer[] newSerialIDs = new Integer[newForegroundSerialIds.size()];  
	    			newForegroundSerialIds.toArray(newSerialIDs); 
	    			// With several new uids, the first in process-list order wins, unless this app
	    			// is foreground and keeps the uid set during the scan.
	    			if (!ownPackageForeground) returnedUid = newForegroundIds.get(0);	//TODO Grab right uiid
	    		} else {
	    			returnedUid = newForegroundSerialIds.get(0);
	    		}
	    		
	    		if (!newSortedUids.contains(currentUid)) {
	    		    // currentUid is an Integer, so this removes by value rather than by index; the
	    		    // same holds for the removals of departed uids below.
	    		    recentUids.remove(currentUid);
	    		}
	    		
		    } else if(noLongerForgroundSerialIDs.size()>0) {
		    	Integer[] oldSerialIDs = new Integer[noLongerForgroundSerialIDs.size()];    
				noLongerForgroundSerialIDs.toArray(oldSerialIDs); 
				returnedUid = 1000;
				if (foregroundUids.size() > 0){
					returnedUid = foregroundUids.get(0);
				}	
				
				for (int i = 0; i < oldSerialIDs.length; i++) {
					recentUids.remove(oldSerialIDs[i]);
				}
			}else {
		    	if (lastProcessInfos != null) {
		    		updatedProcessInfo[0] = lastProcessInfos[0];
		    		if (lastProcessInfos[0] != null)
		    		    returnedUid = lastProcessInfos[0].uid;
		    		else returnedUid = -1;
		    	}	
		    	else {
		    		updatedProcessInfo[0] = null;
		    		returnedUid = -1;
		    	}
		    }    		                
	    }
	    
	    // Replaces whatever the branches above set. A uid with no current foreground process, such
	    // as 1000 or -1, gives null.
	    updatedProcessInfo[0] = processInfoByUid.get(returnedUid);
	    
        if ((returnedUid != 1000) && (!recentUids.contains(returnedUid)))
            recentUids.add(returnedUid);
        
        if (appChanged) {
           boolean isHome = (homeResolveInfo.activityInfo.applicationInfo.uid == returnedUid);
           boolean packageChanged = ownPackageForeground || isHome;
           // A change onto this app or the home screen resets the history to the chosen uid. The
           // first time only, it also excludes all other current foreground uids.
           if (packageChanged) {
               recentUids.clear();
               recentUids.add(returnedUid);
               
               // Exclude all other current foreground uids from later detection
               if (excludedUids.size() == 0) {
                   List<Integer> uidsToExclude = sortedUids;
                   for (Integer uid : uidsToExclude) {
                       if (uid.compareTo(returnedUid) != 0)
                           excludedUids.add(uid);
                   }
               }
           }
        }
	  
	    // Example: currentUid 10023, returnedUid 10050 and recentUids [10050] give true; had
	    // recentUids also held 10023, the result would be false.
	    boolean foregroundChanged = (returnedUid.compareTo(currentUid) != 0 && recentUids.size() <= 1);
	    
	    lastUid = returnedUid;
		currentUid = returnedUid;
		// Keeps the caller's array, so the next call's no-change branch reads this call's
		// selection.
		lastProcessInfos = updatedProcessInfo;
		
		return foregroundChanged;
	}
	
	public int getActiveUid() {
	    return PermissionChecker.hasUsageStatsAccess(context, false) ? getTrackedUid(true) : getTrackedUid(false);
	}
	
	/**
	 * A TreeMap keyed by last-used time puts the most recent package at lastKey, with equal times
	 * keeping the later entry. An unknown package maps to 1000, and missing stats give -1.
	 */
	public int getCurrentForegroundUid() {
	    getRecentUsageStats();
	    if (usageStats == null || usageStats.size() == 0) 
	        return -1;
        SortedMap<Long, UsageStats> statsMap = new TreeMap<Long, UsageStats>();
        for (UsageStats stats : usageStats) {
            statsMap.put(stats.getLastTimeUsed(), stats);
        }
        final String topActivityPkg;
        if (!statsMap.isEmpty()) 
            topActivityPkg = statsMap.get(statsMap.lastKey()).getPackageName();
        else topActivityPkg = "";
        return getUidForPackage(topActivityPkg);
	    
	}

	public int getUidFromRunningProcesses() {
	    return getForegroundUid(this.activityManager.getRunningAppProcesses());
	}

}
