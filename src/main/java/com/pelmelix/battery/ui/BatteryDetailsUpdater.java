/*
 * Main-thread task posted by updateDetailTexts: it writes voltage, temperature, health and
 * technology from the shared battery model into the detail views.
 */
package com.pelmelix.battery.ui;

import com.pelmelix.devicemonitorlibrary.StringIds;

class BatteryDetailsUpdater implements Runnable {
	final BatteryFragment fragment;

	BatteryDetailsUpdater(BatteryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Any voltage below 10 is shown as unknown.
		if (fragment.batteryData.voltage < 10) {
			fragment.voltageTv.setText(fragment.getString(StringIds.unknown));
		} else {
			fragment.voltageTv.setText(String.format(fragment.getString(StringIds.voltage_units),
					Integer.toString(fragment.batteryData.voltage)));
		}
		// -10000 marks an unknown temperature; otherwise 253 tenths shows as 25.3, with its
		// Fahrenheit value 775 shown as 77.5.
		if (fragment.batteryData.temperature == -10000) {
			fragment.temperatureTv.setText(fragment.getString(StringIds.unknown));
		} else {
			// Temperatures are stored in tenths of a degree
			fragment.temperatureTv.setText(String.format(fragment.getString(StringIds.celsius_far),
					Float.toString(fragment.batteryData.temperature / 10.0F),
					Float.toString(fragment.batteryData.temperatureFahrenheit / 10.0F)));
		}
		// Health codes outside the handled BatteryManager constants map to the NA string.
		fragment.healthTv.setText(BatteryFragment.getHealthString(fragment.getActivity(), fragment.batteryData.health));
		fragment.technologyTv.setText(fragment.batteryData.technology);
	}
}
