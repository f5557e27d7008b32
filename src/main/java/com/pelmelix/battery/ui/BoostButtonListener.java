/*
 * Boost button listener: it calls openBoost only when no load is in progress and onAttach could
 * store the activity as callbacks.
 */
package com.pelmelix.battery.ui;

import android.view.View;

class BoostButtonListener implements View.OnClickListener {
	final BatteryFragment fragment;

	BoostButtonListener(BatteryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.appMonitor.loadInProgress && fragment.callbacks != null) {
			fragment.callbacks.openBoost();
		}
	}
}
