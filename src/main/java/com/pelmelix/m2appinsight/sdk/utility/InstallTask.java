/*
 * Runs on the monitor's handler thread for an added package. It records the install with the
 * monitor's uid, then stops that thread.
 */
package com.pelmelix.m2appinsight.sdk.utility;

class InstallTask implements Runnable {
	final ChangingAppsMonitor monitor;
    private String packageName;

    public InstallTask(ChangingAppsMonitor m, String packageName) {
		this.monitor = m;
        this.packageName = packageName;
	}

	@Override
	public void run() {
		AppLogger.info(ChangingAppsMonitor.TAG, "Install App", this.monitor.uid + " - " + packageName);
        ChangingAppsMonitor.recordInstall(packageName, this.monitor.uid);

		// close the service once the application has been processed
		monitor.stopThread();
	}

}
