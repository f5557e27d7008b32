/*
 * Handles clicks on the Residual files header checkbox. Its new checked state is copied onto every
 * entry of the shared residualEntries list, and the adapter then redraws so child boxes and the
 * summary total follow.
 */
package com.pelmelix.cleaner.ui;

import android.view.View;

import com.pelmelix.cleaner.data.CacheEntry;

class ResidualCheckboxListener implements View.OnClickListener {
    final CleanerListAdapter adapter;
    final GroupViewHolder holder;
    ResidualCheckboxListener(CleanerListAdapter adapter, GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.headerCheckBox.isChecked()) {
            for(CacheEntry entry : adapter.cleanerData.residualEntries) {
                // One event is logged per entry, so an empty list logs nothing and three entries
                // log three identical events.
                adapter.analytics.utils.logEventWithParam("ResidualFilesCheckbox", "Checked", "true");
                entry.selected = true;
            }
        } else {
            for(CacheEntry entry : adapter.cleanerData.residualEntries) {
                adapter.analytics.utils.logEventWithParam("ResidualFilesCheckbox", "Checked", "false");
                entry.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
