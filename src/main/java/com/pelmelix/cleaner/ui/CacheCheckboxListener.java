/*
 * Handles clicks on the Cache group's header checkbox. When onClick runs, the checkbox has already
 * toggled, so isChecked gives its new state. That state is copied onto every entry of the shared
 * cacheEntries list, and the adapter then redraws the child boxes and the header total.
 */
package com.pelmelix.cleaner.ui;

import android.view.View;

import com.pelmelix.cleaner.data.CacheEntry;

class CacheCheckboxListener implements View.OnClickListener {
    final CleanerListAdapter adapter;
    final GroupViewHolder holder;
    CacheCheckboxListener(CleanerListAdapter adapter, GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.headerCheckBox.isChecked()) {
            for(CacheEntry entry : adapter.cleanerData.cacheEntries) {
                // The event is logged once per entry, so an empty list logs nothing and a list of
                // five entries logs five identical events.
                adapter.analytics.utils.logEventWithParam("CacheCheckbox", "Checked", "true");
                entry.selected = true;
            }
        } else {
            for(CacheEntry entry : adapter.cleanerData.cacheEntries) {
                adapter.analytics.utils.logEventWithParam("CacheCheckbox", "Checked", "false");
                entry.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
