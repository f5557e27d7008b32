/*
 * Worker-thread task from postBatteryUpdate: it resolves level and status and stores the level in
 * the shared model. It then computes the time remaining and the rates. Last, it posts indicator,
 * charge-detail and detail-text updates to the main thread.
 */
package com.pelmelix.battery.ui;

import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;

class ChargeTimeUpdater implements Runnable {
	final BatteryFragment fragment;
	final DeviceBatteryInfo info;

	ChargeTimeUpdater(BatteryFragment fragment, DeviceBatteryInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void run() {
		int level = fragment.batteryHelper.resolveBatteryLevel(fragment.getActivity(), info);
		int status = fragment.batteryHelper.resolveBatteryRemaining(fragment.getActivity(), info);
		fragment.batteryData.batteryLevel = level;
		double[] estimates = fragment.batteryHelper.computeRates(info, level, status);
		// While discharging, the extra minutes are added to the remaining time
		double totalMinutes = Math.ceil(status == 1
				? Math.ceil(estimates[0]) + fragment.batteryData.totalDrain
				: estimates[0]);
		// A total of 135.0 minutes gives 2 hours and 15 minutes.
		int hours = (int) totalMinutes / 60;
		int minutes = (int) totalMinutes % 60;
		fragment.postIndicatorUpdate(info, estimates[1], estimates[2], level, status);
		double[] rates = fragment.batteryHelper.computeChargeRates(info, level, status);
		// With rates[0] of 30 and totalDrain of 10, the factor is 40/30, about 1.33. A rates[0] of
		// zero or below uses 1.0 and so avoids dividing by zero.
		double factor = rates[0] > 0.0
				? (rates[0] + fragment.batteryData.totalDrain) / rates[0]
				: 1.0;
		fragment.postChargeDetails(info, rates, factor, level, status, hours, minutes);
		fragment.updateDetailTexts();
	}
}
