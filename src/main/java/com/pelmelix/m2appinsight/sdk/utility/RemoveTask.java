/*
 * Runs on the monitor's thread for a removed package. It looks up the stored record by name and
 * keeps it only if the name matches exactly. With no record, it submits an error report that
 * carries the current stack trace. With a record, it marks the app uninstalled, drops it from the
 * in-memory map, logs an UNINSTALL event and notifies listeners. The monitor thread is stopped in
 * both cases.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.service.datatransmit.ErrorReportSubmitter;
import com.pelmelix.m2appinsight.sdk.vo.AppInstallEvent;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationEventType;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

/** removes app from list of applications */
class RemoveTask implements Runnable {
	final ChangingAppsMonitor monitor;
    private String packageName;

    public RemoveTask(ChangingAppsMonitor m, String packageName) {
		this.monitor = m;
        this.packageName = packageName;
	}

	@Override
	public void run() {
		// handle a request to remove an app
		AppLogger.info(ChangingAppsMonitor.TAG, "Remove App", monitor.uid + " - " + packageName);
		
		AppDatabaseHelper databaseHelper = AppDatabaseHelper.getInstance();
		SdkModel appModel = SdkModel.getInstance();
		
		ApplicationScoreVO oldApp = databaseHelper.getAppRecordByName(packageName);
		
		// A record stored under any other package name is treated as missing, so the error report
		// is sent instead.
		if(null!=oldApp && oldApp.package_name.compareTo(packageName) !=0)
		    oldApp = null;
		
		if(oldApp== null)
			databaseHelper.getAppRecordByName(packageName);
		
		if (oldApp == null) {
			String err = StackTraceUtils.formatStackTrace(Thread.currentThread().getStackTrace());
			
			new ErrorReportSubmitter().submitErrorReport(M2AppMonitorController.getContext(), 
					"Could not find an entry for app with UID = " + monitor.uid + ", packageName = '" + packageName + "'\n" + err);
			
		} else {
			
			String package_name = oldApp.package_name;
			oldApp.installed = false;
			
			AppLogger.info(ChangingAppsMonitor.TAG, "Delete App", monitor.uid + " - " + packageName + 
					" (" + package_name + ")" );
			
			// The in-memory map is keyed by uid, the same key recordInstall uses when it stores a
			// record.
			appModel.applicationRecords.remove(oldApp.uid);
			
			databaseHelper.markUninstalled(oldApp);
			databaseHelper.insertAppLog(new AppInstallEvent(
					ApplicationEventType.UNINSTALL, oldApp.id));
			
			// Code 4 marks a removal. recordInstall sends 1 for an install and 2 for an update.
			monitor.controller.notifyPackageListeners(4, oldApp);
			
			AppLogger.verbose(ChangingAppsMonitor.TAG, "Package Removed", monitor.uid + " - " + packageName);
		}
		// close the service once the application has been processed
		monitor.stopThread();
	}
}
