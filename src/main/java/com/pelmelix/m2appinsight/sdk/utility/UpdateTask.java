package com.pelmelix.m2appinsight.sdk.utility;

/**
 * A replaced package goes through recordInstall, which picks between install and update events.
 */
class UpdateTask implements Runnable {
	final ChangingAppsMonitor monitor;
    private String packageName;

    public UpdateTask(ChangingAppsMonitor m, String packageName) {

		this.monitor = m;
        this.packageName = packageName;
	}

	@Override
	public void run() {
		// record the updated package like an install
		AppLogger.info(ChangingAppsMonitor.TAG, "Update App", monitor.uid + " - " + packageName);
        ChangingAppsMonitor.recordInstall(packageName, this.monitor.uid);

		// close the service once the application has been processed
		monitor.stopThread();
	}

}
