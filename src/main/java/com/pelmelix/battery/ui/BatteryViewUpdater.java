/*
 * Main-thread task posted by postChargeDetails: it lays out the charge section for the
 * discharging, charging or full state. It first resets to the not-full layout. It then writes the
 * rate text, remaining time and labels by status and level. Last, it shows or hides the battery
 * loss row.
 */
package com.pelmelix.battery.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;

class BatteryViewUpdater implements Runnable {
	final BatteryFragment fragment;
	final double[] rates;
	final double acceleration;
	final int status;
	final int hoursRemaining;
	final int minutesRemaining;
	final int level;
	final DeviceBatteryInfo info;

	BatteryViewUpdater(BatteryFragment fragment, double[] rates, double acceleration,
			int status, int hoursRemaining, int minutesRemaining, int level,
			DeviceBatteryInfo info) {
		this.fragment = fragment;
		this.rates = rates;
		this.acceleration = acceleration;
		this.status = status;
		this.hoursRemaining = hoursRemaining;
		this.minutesRemaining = minutesRemaining;
		this.level = level;
		this.info = info;
	}

	@Override
	public void run() {
		// Resetting visibility first keeps an earlier fully-charged layout from lingering once the
		// level drops.
		fragment.fullyChargedSubtextTv.setVisibility(View.GONE);
		fragment.currentChargeTv.setVisibility(View.VISIBLE);
		fragment.currentChargeSubtextTv.setVisibility(View.VISIBLE);
		double rate = rates[1];
		if (rate > 0.0) {
			// With rate 7 and acceleration 1.0 this shows 1/7*60 = 8.571..., which #.# formats as
			// 8.6. A rate of zero or below shows the loading text.
			fragment.percentAnHourTv.setText(fragment.decimalFormat.format(1.0 / (rate * acceleration) * 60.0)
					+ fragment.getString(StringIds.percent_an_hour));
		} else {
			fragment.percentAnHourTv.setText(fragment.getString(StringIds.loading));
		}
		if (status == 1) {
			fragment.currentChargeTv.setText(fragment.timeFormatter.formatHourMinute(fragment.getActivity(),
					hoursRemaining, minutesRemaining));
			fragment.currentChargeSubtextTv.setText(fragment.resources.getString(StringIds.battery_remaining));
			fragment.avgChargeSubtextTv.setText(fragment.resources.getString(StringIds.drain_rate_all_caps));
		} else {
			// Above 99 while not discharging, the time views give way to the fully-charged text,
			// and the indicator is re-posted with both rates at 1.0.
			if (level > 99) {
				fragment.fullyChargedSubtextTv.setVisibility(View.VISIBLE);
				fragment.currentChargeTv.setVisibility(View.GONE);
				fragment.currentChargeSubtextTv.setVisibility(View.GONE);
				fragment.postIndicatorUpdate(info, 1.0, 1.0, level, status);
			} else {
				fragment.currentChargeTv.setText(fragment.timeFormatter.formatHourMinute(fragment.getActivity(),
						hoursRemaining, minutesRemaining));
				fragment.currentChargeSubtextTv.setText(fragment.resources.getString(StringIds.time_to_charged));
			}
			fragment.avgChargeSubtextTv.setText(fragment.resources.getString(StringIds.charge_rate_all_caps));
		}
		// Status 0 hides the estimated loss row and the optional center spacer.
		if (status == 0) {
			fragment.estBatteryLossHolder.setVisibility(View.GONE);
			if (fragment.centerSpacer != null) {
				fragment.centerSpacer.setVisibility(View.GONE);
			}
		} else {
			fragment.estBatteryLossHolder.setVisibility(View.VISIBLE);
			if (fragment.centerSpacer != null) {
				fragment.centerSpacer.setVisibility(View.VISIBLE);
			}
		}
	}
}
