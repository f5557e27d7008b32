/*
 * Computes the battery level, remaining time and charge figures on the fragment's battery thread.
 * The results go to BoostCompleteFragment.postBatteryDetails, which moves them to the main thread.
 */
package com.pelmelix.boost.ui;

import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;

class BatteryUpdateRunnable implements Runnable {
        final BoostCompleteFragment fragment;
        final DeviceBatteryInfo info;
        BatteryUpdateRunnable(BoostCompleteFragment fragment, DeviceBatteryInfo info) {
            this.fragment = fragment;
            this.info = info;
        }

        public void run() {

            int batteryLevel = fragment.timeEstimator.resolveBatteryLevel(fragment.getActivity(), info);
            int status = fragment.timeEstimator.resolveBatteryRemaining(fragment.getActivity(), info);

            // Written from the worker thread; onResume compares it with the live level to decide
            // whether to recompute.
            fragment.batteryState.batteryLevel = batteryLevel;

            double[] times = fragment.timeEstimator.computeRates(info, batteryLevel, status);

            double minutesTime = times[0];
            // With status 1, the estimate is rounded up and totalDrain is added before the final
            // rounding.
            if (status == 1) {
                minutesTime = Math.ceil(minutesTime);
                minutesTime += fragment.batteryState.totalDrain;
            }
            minutesTime = Math.ceil(minutesTime);

            // The cast applies before the division, so 125.3 rounds up to 126 and splits into 2
            // hours and 6 minutes.
            int chargeHours = (int) minutesTime / 60;
            int chargeTime = (int) minutesTime % 60;

            times = fragment.timeEstimator.computeChargeRates(info, batteryLevel, status);

            // Stays 1 when the first charge figure is zero or negative, which also avoids dividing
            // by zero; for example, totalDrain 30 and times[0] 120 give (30 + 120) / 120 = 1.25.
            double percentIncrease = 1;
            if (times[0] > 0)
                percentIncrease = (fragment.batteryState.totalDrain + times[0]) / times[0];

            fragment.postBatteryDetails(info, times, percentIncrease, batteryLevel, status, chargeHours, chargeTime);
        }
    }
