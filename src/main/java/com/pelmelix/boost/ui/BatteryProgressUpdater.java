/*
 * Runnable that sets BoostCompleteFragment's battery display from precomputed hours, minutes and
 * percent. State 1 shows time remaining on battery; any other state shows time until charged, or
 * the fully charged view once progress exceeds 99.
 */
package com.pelmelix.boost.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.StringIds;

class BatteryProgressUpdater implements Runnable {
    final BoostCompleteFragment fragment;

    final double[] values;
    /**
     * A value of 1 selects the battery-remaining text; any other value selects the charging texts.
     */
    final int state;

    final int hours;
    final int minutes;
    final int progress;

    BatteryProgressUpdater(BoostCompleteFragment fragment, double[] values, int state, int hours, int minutes, int progress) {
        this.fragment = fragment;
        this.values = values;
        this.state = state;
        this.hours = hours;
        this.minutes = minutes;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Resets to the time layout first, so each branch changes only what differs; the fully
        // charged branch reverses these settings.
        fragment.fullyChargedView.setVisibility(View.GONE);
        fragment.timeRemainingView.setVisibility(View.VISIBLE);
        fragment.timeRemainingSubtextView.setVisibility(View.VISIBLE);
        // values must hold at least two entries, or this throws ArrayIndexOutOfBoundsException.
        double remaining = values[1];
        if (state == 1) {
            fragment.timeRemainingView.setText(fragment.helper.formatHourMinute(fragment.getActivity(), hours, minutes));
            fragment.timeRemainingSubtextView.setText(fragment.getResources().getString(StringIds.battery_remaining));
        } else if (progress > 99) {
            fragment.fullyChargedView.setVisibility(View.VISIBLE);
            fragment.timeRemainingView.setVisibility(View.GONE);
            fragment.timeRemainingSubtextView.setVisibility(View.GONE);
        } else {
            fragment.timeRemainingView.setText(fragment.helper.formatHourMinute(fragment.getActivity(), hours, minutes));
            fragment.timeRemainingSubtextView.setText(fragment.getResources().getString(StringIds.till_charged));

        }
        // The bar is set in every branch, including fully charged.
        fragment.batteryProgressBar.setProgress(progress);

    }
}
