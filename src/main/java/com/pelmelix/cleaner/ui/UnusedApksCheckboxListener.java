/*
 * Handles clicks on the Unused APKs header checkbox. Its new checked state is set on every entry
 * of the shared unusedApkEntries list, followed by an adapter redraw that updates child boxes and
 * the selected total.
 */
package com.pelmelix.cleaner.ui;

import android.view.View;

import com.pelmelix.cleaner.data.CacheEntry;

class UnusedApksCheckboxListener implements View.OnClickListener {
    final CleanerListAdapter adapter;
    final GroupViewHolder holder;
    UnusedApksCheckboxListener(CleanerListAdapter adapter, GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.headerCheckBox.isChecked()) {
            for(CacheEntry entry : adapter.cleanerData.unusedApkEntries) {
                // Logging sits inside the loop, so an empty list logs nothing and N entries log N
                // identical events.
                adapter.analytics.utils.logEventWithParam("UnusedAPKsCheckbox", "Checked", "true");
                entry.selected = true;
            }
        } else {
            for(CacheEntry entry : adapter.cleanerData.unusedApkEntries) {
                adapter.analytics.utils.logEventWithParam("UnusedAPKsCheckbox", "Checked", "false");
                entry.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
