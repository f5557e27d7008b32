/*
 * Runs on the main thread after each CPU sample. It shows the CPU reading and its low, normal or
 * high level, and updates the combined device speed text in SpeedFragment.
 */
package com.pelmelix.battery.ui;

import com.pelmelix.devicemonitorlibrary.StringIds;

class CpuLabelUpdateTask implements Runnable {

    final SpeedFragment fragment;

    CpuLabelUpdateTask(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skips all work once the fragment is detached, because getString needs an attached
        // fragment.
        if (fragment.isAdded()) {
            fragment.cpuUsageLabel.setText(fragment.decimalFormat.format(fragment.cpuUsage) + fragment.getString(StringIds.percent));
            fragment.cpuTempLabel.setText("99");

            fragment.setLevelLabel(fragment.cpuThresholdLabel,fragment.classifyLevel(fragment.cpuUsage, fragment.cpuThreshold));

            // Combines the CPU level with the memory level from the latest memory sample, so this
            // task and the memory task produce the same speed text.
            fragment.setSpeedLabel(fragment.deviceSpeedLabel, fragment.classifyLevel(fragment.cpuUsage, fragment.cpuThreshold), fragment.classifyLevel(fragment.memTotal - fragment.memAvailable, fragment.memTotal / fragment.memoryFactor));
        }
    }
}
