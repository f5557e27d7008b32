/*
 * Main-thread task posted by postIndicatorUpdate: it colours the battery gauge and background and
 * sets the rate label. It asks IndicatorColorCalculator for a colour triple and paints index 2 on
 * the background indicator and the charge-time text. It then places the gauge in its holder
 * through placeBatteryIndicator. The label follows either the charge status or the rate category.
 */
package com.pelmelix.battery.ui;

import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.indicator.IndicatorColorCalculator;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;

class BatteryIndicatorUpdater implements Runnable {
	final BatteryFragment fragment;
	final int level;
	final DeviceBatteryInfo info;
	final double positiveRate;
	final double negativeRate;
	final int status;

	BatteryIndicatorUpdater(BatteryFragment fragment, int level, DeviceBatteryInfo info,
			double positiveRate, double negativeRate, int status) {
		this.fragment = fragment;
		this.level = level;
		this.info = info;
		this.positiveRate = positiveRate;
		this.negativeRate = negativeRate;
		this.status = status;
	}

	@Override
	public void run() {
		IndicatorColorCalculator calculator = new IndicatorColorCalculator();
		int[] colors;
		// A level of zero or below hands the calculator the resolved remaining status instead of
		// the status passed in.
		if (level <= 0) {
			colors = calculator.getColors(fragment.getActivity(),
					fragment.batteryHelper.resolveBatteryLevel(fragment.getActivity(), info), positiveRate,
					negativeRate, fragment.batteryHelper.resolveBatteryRemaining(fragment.getActivity(), info));
		} else {
			colors = calculator.getColors(fragment.getActivity(),
					fragment.batteryHelper.resolveBatteryLevel(fragment.getActivity(), info), positiveRate,
					negativeRate, status);
		}
		// The background indicator may be missing from the layout, and then the charge-time text
		// colour is left unchanged too.
		if (fragment.batteryBackgroundIndicator != null) {
			fragment.batteryBackgroundIndicator.setBackgroundColor(colors[2]);
			fragment.avgChargeTimeTv.setTextColor(colors[2]);
		}
		// Inverted mode swaps which of colours 0 and 2 becomes the gauge's positive and negative
		// colour. The gauge gets levels {level, 100 - level}, so 73 gives {73, 27}.
		if (fragment.invertedIndicator) {
			fragment.placeBatteryIndicator(fragment.batteryHolder, fragment.batteryIndicator, level,
					100 - level, colors[0], colors[1], colors[2]);
		} else {
			fragment.placeBatteryIndicator(fragment.batteryHolder, fragment.batteryIndicator, level,
					100 - level, colors[2], colors[1], colors[0]);
		}
		// After a boost has loaded the stopped apps and below 100 %, the label follows charge status
		// alone: status 1 shows low, anything else shows high.
		if (fragment.appMonitor.dataLoaded
				&& fragment.batteryHelper.resolveBatteryLevel(fragment.getActivity(), info) != 100) {
			if (fragment.batteryHelper.resolveBatteryRemaining(fragment.getActivity(), info) == 1) {
				fragment.avgChargeTimeTv.setText(fragment.resources.getString(StringIds.low));
			} else {
				fragment.avgChargeTimeTv.setText(fragment.resources.getString(StringIds.high));
			}
		} else {
			// Categories other than 1, 2 and 3 leave the label text unchanged.
			switch (calculator.getRateCategory(positiveRate, negativeRate)) {
				case 1:
					fragment.avgChargeTimeTv.setText(fragment.resources.getString(StringIds.low));
					break;
				case 2:
					fragment.avgChargeTimeTv.setText(fragment.resources.getString(StringIds.normal));
					break;
				case 3:
					fragment.avgChargeTimeTv.setText(fragment.resources.getString(StringIds.high));
					break;
				default:
					break;
			}
		}
	}
}
