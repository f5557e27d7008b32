/*
 * Runnable that refreshAppCount posts to the main handler; it sets the apps label and count on the
 * fragment's views.
 */
package com.pelmelix.battery.ui;

import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;

class AppCountUpdater implements Runnable {
	final BatteryFragment fragment;
	final int stoppedCount;

	AppCountUpdater(BatteryFragment fragment, int stoppedCount) {
		this.fragment = fragment;
		this.stoppedCount = stoppedCount;
	}

	@Override
	public void run() {
		// The stopped label shows only while a load is in progress and the count is positive. A
		// count of zero falls through to the running label.
		if (stoppedCount > 0 && fragment.appMonitor.loadInProgress) {
			fragment.appsRunningSubtextTv.setText(fragment.getString(StringIds.apps_stopped));
			fragment.numAppsRunningTv.setText(Integer.toString(stoppedCount));
		} else {
			fragment.appsRunningSubtextTv.setText(fragment.getActivity().getString(StringIds.apps_running));
			if (M2AppInsight.isMonitoring()) {
				fragment.numAppsRunningTv.setText(Integer.toString(fragment.appMonitor.listeners.size()));
			} else {
				fragment.numAppsRunningTv.setText(fragment.getString(StringIds.calc));
			}
		}
	}
}
