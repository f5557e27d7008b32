/*
 * Pushes freshly built summary texts into the boost list header on the main thread. refresh
 * computes the summary, RAM and data strings on its calling thread and posts this runnable through
 * the adapter's main-looper handler. The header's stoppable-apps count comes from the app source's
 * listener list, the same list refresh assigns to appItems. How many recovery views are filled
 * depends on the adapter's mode, matching the one or three views the adapter constructor created.
 */
package com.pelmelix.e.whitelist;

import android.text.SpannableString;

import com.pelmelix.devicemonitorlibrary.StringIds;

class BatteryUpdateRunnable implements Runnable {
    final BoostListAdapter owner;
    final com.pelmelix.recoverymodel.RecoveryData summary;
    final String ramUsedText;
    final String ramTotalText;
    final String dataUsedText;

    BatteryUpdateRunnable(BoostListAdapter owner, com.pelmelix.recoverymodel.RecoveryData summary, String ramUsedText, String ramTotalText, String dataUsedText) {
        this.owner = owner;
        this.summary = summary;
        this.ramUsedText = ramUsedText;
        this.ramTotalText = ramTotalText;
        this.dataUsedText = dataUsedText;
    }

    @Override
    public void run() {
        owner.header.setStoppableAppsTV(owner.appSource.listeners.size());
        // Mode 1 fills only view 0, because in that mode the constructor built just one recovery
        // view.
        if (owner.mode == 1) {
            // Mode 1: only show battery
            owner.header.setTexts(owner.header.getRecoveryView(0), summary.footerText,
                    new SpannableString(owner.resources.getString(StringIds.battery_can_be_added)),
                    new SpannableString(owner.resources.getString(StringIds.battery_remain) + " " + owner.batteryLevel + "%"));
        } else {
            // Otherwise show battery, RAM and mobile data.
            owner.header.setTexts(owner.header.getRecoveryView(0), summary.footerText,
                    new SpannableString(owner.resources.getString(StringIds.battery_can_be_added)),
                    new SpannableString(owner.resources.getString(StringIds.battery_remain) + " " + owner.batteryLevel + "%"));

            // View 1 shows RAM: the used text, then the space_of_space string, then the total
            // text, joined with no added spaces.
            owner.header.setTexts(owner.header.getRecoveryView(1), summary.headerText,
                    new SpannableString(owner.resources.getString(StringIds.ram_released)),
                    new SpannableString(owner.resources.getString(StringIds.ram_used) + " " + ramUsedText + owner.activity.getString(StringIds.space_of_space) + ramTotalText));
            // View 2 shows mobile data. Indexes 1 and 2 exist only outside mode 1, where three
            // views were created.
            owner.header.setTexts(owner.header.getRecoveryView(2), summary.gaugeText,
                    new SpannableString(owner.resources.getString(StringIds.mobile_data_can_be_saved)),
                    new SpannableString(owner.resources.getString(StringIds.mobile_data_used) + " " + dataUsedText));
        }
        // Runs on the main thread here, so the list redraws with the updated header and
        // selections.
        owner.notifyDataSetChanged();
    }
}
