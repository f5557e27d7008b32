/*
 * Fills NetworkFragment's data-usage labels and progress bar on the main thread from the shared
 * AppPowerModel summary. While the model is pending, every label shows the calculating text and
 * the bar is empty. Otherwise it computes used bytes, the percent of the plan limit, the day
 * within the cycle and a daily, weekly or monthly plan name. It shows amounts in MB or GB
 * depending on the limit, and unlimited plans show usage only with the percent forced to 0.
 */
package com.pelmelix.battery.ui;

import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.devicemonitorlibrary.StringIds;

import java.util.Calendar;

class UpdateLabelsTask implements Runnable {

    final NetworkFragment fragment;

    UpdateLabelsTask(NetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when detached, since getActivity and getString need an attached fragment.
        if (fragment.isAdded()) {

            if (fragment.usageModel.pending) {
                fragment.statusLabel.setText(fragment.getActivity().getResources().getString(StringIds.calc));
                fragment.cycleLabel.setText(fragment.getActivity().getResources().getString(StringIds.calc));
                fragment.usageLabel.setText(fragment.getActivity().getResources().getString(StringIds.calc));

                fragment.setProgress(0);
            } else {

                double total = fragment.usageModel.summary.limitBytes;
                double used = fragment.usageModel.summary.measuredUsage;
                // Extra usedBytes are added only when the summary's includeExtra flag is set.
                if (fragment.usageModel.summary.includeExtra) {
                    used += fragment.usageModel.summary.usedBytes;
                }

                double percent = 100.0 * (used / total);
                // Covers the case where total and used are both 0: dividing gives NaN, and this
                // makes it read as 100 percent.
                if (total == used) {
                    percent = 100;
                }

                Calendar today = Calendar.getInstance();
                int days = (int) (fragment.usageModel.summary.cycleLengthMillis / 86400000L);
                // The elapsed time is divided as longs, so partial days are dropped before adding
                // 1. For example, 2.5 days into the cycle shows day 3, and the first day is day 1.
                int dayCycle = Math.round((today.getTimeInMillis() - fragment.usageModel.summary.cycleStartMillis) / 86400000L) + 1;

                if (fragment.usageModel.summary.unlimited) {
                    fragment.cycleLabel.setText(fragment.getString(StringIds.day_zero_of_zero));
                } else {
                    fragment.cycleLabel.setText(String.format(fragment.getString(StringIds.day_out_of), dayCycle, days));
                }

                String planString;
                // Cycles of up to one day (86400000 ms) are daily, up to seven days (604800000 ms)
                // weekly, and anything longer monthly; a 30-day cycle is monthly.
                if (fragment.usageModel.summary.cycleLengthMillis <= 86400000L) {
                    planString = fragment.getString(StringIds.plan_daily);
                } else if (fragment.usageModel.summary.cycleLengthMillis <= 604800000L) {
                    planString = fragment.getString(StringIds.plan_weekly);
                } else {
                    planString = fragment.getString(StringIds.plan_monthly);
                }

                // The limit, not the usage, picks the unit: a limit under one GB shows MB figures
                // even when usage goes past a GB.
                if (total < DataUsageManager.bytesPerGb) {
                    // in MB to track
                    if (fragment.usageModel.summary.unlimited) {
                        // unlimited
                        percent = 0;
                        fragment.statusLabel.setText(fragment.getString(StringIds.unlimited_data_plan));
                        fragment.usageLabel.setText(String.format(fragment.getString(StringIds.mb_unlimited), fragment.twoDecimalFormat.format(used / DataUsageManager.bytesPerMb)));
                    } else {
                        // represent as MB
                        fragment.statusLabel.setText(String.format(fragment.getString(StringIds.percent_of_mb_plan), fragment.oneDecimalFormat.format(percent), fragment.oneDecimalFormat.format(total / DataUsageManager.bytesPerMb), planString));
                        fragment.usageLabel.setText(String.format(fragment.getString(StringIds.mb_of_mb), fragment.twoDecimalFormat.format(used / DataUsageManager.bytesPerMb), fragment.twoDecimalFormat.format(total / DataUsageManager.bytesPerMb)));
                    }

                } else {
                    // in GB to track
                    if (fragment.usageModel.summary.unlimited) {
                        // unlimited
                        percent = 0;
                        fragment.statusLabel.setText(fragment.getString(StringIds.unlimited_data_plan));
                        fragment.usageLabel.setText(String.format(fragment.getString(StringIds.gb_unlimited), fragment.twoDecimalFormat.format(used / DataUsageManager.bytesPerGb)));
                    } else {
                        // represent as GB
                        fragment.statusLabel.setText(String.format(fragment.getString(StringIds.percent_of_gb_plan), fragment.oneDecimalFormat.format(percent), fragment.oneDecimalFormat.format(total / DataUsageManager.bytesPerGb), planString));
                        fragment.usageLabel.setText(String.format(fragment.getString(StringIds.gb_of_gb), fragment.twoDecimalFormat.format(used / DataUsageManager.bytesPerGb), fragment.twoDecimalFormat.format(total / DataUsageManager.bytesPerGb)));
                    }
                }

                // The cast truncates the percent, so 45.9 shows as 45; setProgress then clamps
                // anything outside 0 to 100.
                fragment.setProgress((int) percent);
            }
        }
    }
}
