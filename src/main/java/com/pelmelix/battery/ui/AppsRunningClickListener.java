/*
 * Click handler for the apps-running holder: it opens boost unless a load is in progress or the
 * host activity supplied no callbacks.
 */
package com.pelmelix.battery.ui;

import android.view.View;

class AppsRunningClickListener implements View.OnClickListener {
	final BatteryFragment fragment;

	AppsRunningClickListener(BatteryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.appMonitor.loadInProgress && fragment.callbacks != null) {
			fragment.callbacks.openBoost();
		}
	}
}
