package com.pelmelix.m2appinsight.sdk.utility;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.pelmelix.m2appinsight.sdk.analytics.AnalyticsProviderScanner;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.vo.AppInstallEvent;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationEventType;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

import java.util.Arrays;
import java.util.List;

/**
 * <b>ChangingAppsMonitor</b> <br>
 * <br>
 * This class is used to listen for any changes with packages/applications on
 * the device such as installation, replacement, removal. <br>
 * <br>
 */
public class ChangingAppsMonitor {

	// String used for error/debug messages
	static String	TAG = "ChangingAppsMonitorUtil";
	private SdkModel appModel = SdkModel.getInstance();
	String[]								requiredPermissions	= { "android.permission.WAKE_LOCK", "android.permission.INTERNET" };
	int										uid;
	boolean			busy			= false;
	com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController					controller;

	private HandlerThread handlerThread;
	private Handler handler;

	/**
	 * The ChangingAppsMonitor constructor starts a thread to begin listening
	 * for changes to packages.
	 * 
	 * @param intent
	 *            - intent extra of the Service
	 */
	public ChangingAppsMonitor(Intent intent) {
		// Without an existing controller, a completed initial setup and free storage, no thread is
		// started and the intent is ignored.
		try {
			this.controller = M2AppMonitorController.getExistingInstance();
		} catch (Exception e) {
			AppLogger.error(TAG, "Error creating controller", e);
			return;
		}
		
		if(!appModel.scaleConfig.initialSetupComplete){
			AppLogger.info(TAG, "initial setup not complete");
			return;
		}

		if (controller.isStorageFull()) {
			AppLogger.info(TAG, "freeMemory");
			return;
		}
		
		// start a handler thread for the service
		handlerThread = new HandlerThread("ChangingAppsServiceThread", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());

		// if this was called from the receiver, take the action of the intent
		// and figure out which app was affected
		if (intent != null && appModel.scaleConfig.initialSetupComplete) {
			// The package name comes from a custom extra, not from the intent's data URI.
			String packageName = intent.getStringExtra("pelmelix.intent.extra.PACKAGE_NAME");
			// if a package name or an action has not been received close the
			// service
			uid = intent.getIntExtra(Intent.EXTRA_UID, -1);

			if (intent.getAction() != null) {
				// Actions are matched as these bare strings, not Intent.ACTION_PACKAGE_* values,
				// which carry the android.intent.action prefix.
				if (intent.getAction().equals(
						"ACTION_PACKAGE_REPLACED")) {
					handler.post(new UpdateTask(this, packageName));
				}

				else if (intent.getAction().equals(
						"ACTION_PACKAGE_ADDED")) {
					handler.post(new InstallTask(this, packageName));
				}
				
				else if (intent.getAction().equals(
						"ACTION_PACKAGE_REMOVED")) {
					// handle a request to remove an app
					handler.post(new RemoveTask(this, packageName));
				}
				
				else {
					// but if all else fails...
					stopThread();
				}
			} else {
				// but if all else fails...
				stopThread();
			}
		} else {
			stopThread();
		}
	}

	/**
	 * Fetch the information of the installed package
	 * 
	 * @param packageName
	 *            - package name that needs to be retrieved
	 * @return the information of the installed application or null if the
	 *         package information could not be retrieved
	 */
	@SuppressLint("NewApi")
	public static ApplicationScoreVO getAppInfo(String packageName) {
		// Builds a fresh record from PackageManager and returns null when the package is not
		// installed. The storage size lookup inside may block until the system answers.
		AppLogger.debug(TAG, "getAppInfo - package name", packageName);

		AnalyticsProviderScanner apScanner = new AnalyticsProviderScanner();
		AppDatabaseHelper databaseHelper = AppDatabaseHelper.getInstance();
		AppStorageGrabber appSize = new AppStorageGrabber();

		PackageManager packageManager = M2AppMonitorController.getContext().getPackageManager();


		ApplicationInfo aInfo;
		PackageInfo    packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			if (packageInfo.applicationInfo == null) {
				aInfo = packageManager.getApplicationInfo(packageName, 0);
			}
			else {
				aInfo = packageInfo.applicationInfo;
			}
		
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.warn(TAG, "getAppInfo - " + packageName + " - " + e.getMessage());
			return null;
		}

		ApplicationScoreVO application = new ApplicationScoreVO();

		// All system uids below 10000 are stored under uid 100, so system packages share one
		// record.
		if (PackageClassifier.isSystemUid(aInfo.uid)) {
			application.uid = 100;
		} else {
			application.uid = aInfo.uid;
		}
		
		application.package_name = aInfo.packageName;
		application.app_label = aInfo.loadLabel(packageManager).toString();
		
		application.addPackageNameToList(aInfo.packageName);
		// Uses the mapped uid; 100 is still below 10000, so system packages classify as 0.
		application.typeOfApp = PackageClassifier.classifyPackage(application.package_name, application.uid);
		
		appSize.fillStorageSizes(application);
		application.version_name = packageInfo.versionName;
		application.version_code = packageInfo.versionCode;
		
		// Space-joined, e.g. "android.permission.INTERNET android.permission.WAKE_LOCK".
		if (packageInfo.requestedPermissions != null)
			application.permissions = TextUtils.join(" ",
					packageInfo.requestedPermissions);
		else
			application.permissions = "No_Permissions";
		
		// The provider scan is skipped on API 21 only.
		if (Build.VERSION.SDK_INT != 21) {
			application.analytic_providers = apScanner.scanProviders(packageInfo);
		}

		ApplicationScoreVO oldApp = null;
		// A lookup failure is treated as no previous record.
		try{
			oldApp = databaseHelper.getAppRecordByName(packageName);
		} catch (Exception e){}
		
		//set the install date if the version is at least gingerbread
		if (Build.VERSION.SDK_INT >= 9)
		{
			application.install_date = packageInfo.firstInstallTime;
			application.last_update = System.currentTimeMillis();
		}else
		{
			application.install_date = System.currentTimeMillis();
			application.last_update = System.currentTimeMillis();
		}
		
		if(oldApp != null){
			application.total_updates++;
		}else{
			application.lastTimeUsed = System.currentTimeMillis();
			application.total_updates = 0;
		}
		
		return application;
	}

	// kills the service (stops the thread)
	final void stopThread() {
		quitThread();
	}

    /** only called when we get a package notification saying we
     * have a new or changed package */
	public static void recordInstall(String packageName, int uid) {

		AppDatabaseHelper databaseHelper = AppDatabaseHelper.getInstance();
		SdkModel model = SdkModel.getInstance();

		M2AppMonitorController c;
		try {
			c = M2AppMonitorController.getExistingInstance();
		} catch (Exception e) {
		    e.printStackTrace();
			return;
		}
		ApplicationScoreVO oldApp = databaseHelper.getAppRecordByName(packageName);
		
		// system apps are stored under uid 100
		int recordUid;
		// When no record carries this name, the uid's record is tried, so a package sharing a uid
		// can join it.
		if(oldApp == null) {
			if (PackageClassifier.isSystemUid(uid)) {
				recordUid = 100;
			} else {
				recordUid = uid;
			}
			oldApp = databaseHelper.getApplicationById (recordUid);
		} else {
			recordUid = PackageClassifier.isSystemUid(uid) ? 100 : uid;
		}

		ApplicationScoreVO newApp = getAppInfo(packageName);
		if (newApp == null)
			return;
		
		ApplicationScoreVO combined = null;

		newApp.installed = true;
		
		// Merges only into a record with the same uid that is still installed.
		if(oldApp != null && oldApp.uid == recordUid) {
			if(oldApp.installed) {
				int idx = oldApp.getPackageNamesList().indexOf(packageName);

				if(idx > 0) {						
					combined = oldApp;
				}
				else if (idx < 0){
										
					PackageManager pm = M2AppMonitorController.getContext().getPackageManager();
					// getPackagesForUid lists every package sharing the uid; both names being
					// present means they share it.
					List<String> appsList = Arrays.asList(pm.getPackagesForUid(uid));
					
					if(appsList.contains(oldApp.package_name) && appsList.contains(packageName) ) {
							combined = oldApp;
							
					} else if (oldApp.uid == 100 && appsList.contains(packageName)) {
							combined = oldApp;
					} else {
						combined = null;
					}
				}
			} else {
				//update last record with the newest data
				combined = null;
			}
		}
		
		if(combined == null)
			combined = newApp;
		else {
		    // The new data is merged in first; a same-name old record is merged after it.
		    combined.combineSharedApp(newApp);
		}
		
		if(oldApp != null && oldApp.uid == recordUid) {
		    if(oldApp.package_name.compareTo(packageName)==0)
			combined.combineSharedApp(oldApp);
		}
		
		// Scores are computed only for a standalone new record; a merge re-evaluates flags
		// instead.
		if (combined == newApp) {
			newApp.computeScores(model.getScaleFactor());
		} else {
			combined.evaluateFlagStatus(model.database, model.getScaleFactor());
		}

		long id = databaseHelper.saveApplication(combined);

		// A negative id means the save failed; the model and listeners are left untouched.
		if(id >= 0) {
			combined.id = (int) id;
			// The in-memory records are keyed by uid, so a shared record replaces any entry for
			// that uid.
			model.applicationRecords.put(combined.uid, combined);
			
			if (oldApp == null) {
				databaseHelper.insertAppLog(new AppInstallEvent(ApplicationEventType.INSTALL, combined.id));
				c.notifyPackageListeners(1, combined);
				AppLogger.verbose(TAG, "Package Installed", combined.uid + " - " + packageName);
			} else {
				// A different id means the data now lives in a new record. The old one is marked
				// uninstalled, and the update log links both ids.
				if(oldApp.id != combined.id)
				{
					databaseHelper.markUninstalled(oldApp);
					databaseHelper.insertAppLog(new AppInstallEvent(ApplicationEventType.UPDATE, combined.id, oldApp.id));
					c.notifyPackageListeners(2, combined);
				}
				else{
					databaseHelper.insertAppLog(new AppInstallEvent(ApplicationEventType.INSTALL, combined.id));
					c.notifyPackageListeners(1, combined);
				}
				
				AppLogger.verbose(TAG, "Package Updated", combined.uid + " - " + packageName);
			}
		}
	}

	// ends the thread and nulls it
	private void quitThread() {
	    // Pending tasks are dropped before the looper quits; join waits at most 5 seconds.
	    handler.removeCallbacksAndMessages(null);
		try {
			handlerThread.quit();
			handlerThread.join(5000);	// wait 5 seconds max
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		handlerThread = null;
	}
}
