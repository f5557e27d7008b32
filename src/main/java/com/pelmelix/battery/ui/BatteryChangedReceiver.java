/*
 * Receiver the fragment registers for battery-changed broadcasts; it copies health and technology
 * into the shared battery model and hands temperature and voltage on to
 * updateTemperatureAndVoltage.
 */
package com.pelmelix.battery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmelix.devicemonitorlibrary.StringIds;

class BatteryChangedReceiver extends BroadcastReceiver {
	final BatteryFragment fragment;

	BatteryChangedReceiver(BatteryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			fragment.batteryData.health = intent.getIntExtra("health", 1);
			fragment.batteryData.technology = intent.getStringExtra("technology");
			if (fragment.batteryData.technology == null) {
				fragment.batteryData.technology = fragment.getString(StringIds.unknown);
			}
			// -10000 and -1 are the unknown markers that method expects. Detail texts are
			// re-posted only when it reports a change, so a health or technology change alone does
			// not refresh them.
			if (fragment.updateTemperatureAndVoltage(intent.getIntExtra("temperature", -10000),
					intent.getIntExtra("voltage", -1))) {
				fragment.updateDetailTexts();
			}
		}
	}
}
