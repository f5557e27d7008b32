/*
 * Main-thread task that shows used, available and total memory, the memory level and the combined
 * device speed text after each memory sample.
 */
package com.pelmelix.battery.ui;

class MemoryLabelUpdateTask implements Runnable {

    final SpeedFragment fragment;

    MemoryLabelUpdateTask(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.memUsedLabel.setText(fragment.formatData(fragment.memTotal - fragment.memAvailable));
            fragment.memAvailableLabel.setText(fragment.formatData(fragment.memAvailable));
            fragment.memTotalLabel.setText(fragment.formatData(fragment.memTotal));


            // Used memory is graded against total divided by memoryFactor. For example, a total of
            // 3400 gives a threshold of 2000, so used memory above 2600 counts as high and below
            // 600 as low.
            fragment.setLevelLabel(fragment.memThresholdLabel, fragment.classifyLevel((fragment.memTotal - fragment.memAvailable), (fragment.memTotal / fragment.memoryFactor)));

            fragment.setSpeedLabel(fragment.deviceSpeedLabel,fragment.classifyLevel(fragment.cpuUsage, fragment.cpuThreshold), fragment.classifyLevel(fragment.memTotal - fragment.memAvailable, fragment.memTotal / fragment.memoryFactor));

        }
    }
}
