/*
 * Main-thread task posted by showAppsRunning: it restores the running label, shows the listener
 * count and re-enables the boost button that showAppsStopped disabled.
 */
package com.pelmelix.battery.ui;

import com.pelmelix.devicemonitorlibrary.StringIds;

class AppsRunningUpdater implements Runnable {
	final BatteryFragment fragment;

	AppsRunningUpdater(BatteryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.appsRunningSubtextTv.setText(fragment.getActivity().getString(StringIds.apps_running));
		fragment.numAppsRunningTv.setText(Integer.toString(fragment.appMonitor.listeners.size()));
		// The layout may lack this button.
		if (fragment.boostBatteryButton != null) {
			fragment.boostBatteryButton.setEnabled(true);
		}
	}
}
