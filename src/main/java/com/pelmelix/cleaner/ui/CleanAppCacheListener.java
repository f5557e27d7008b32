/*
 * Handles a click on one child checkbox in the Cache group. The box's new checked state is stored
 * on the entry at that position in the shared cacheEntries list, the app name is logged with the
 * state, and a redraw updates the header total and the group's header checkbox.
 */
package com.pelmelix.cleaner.ui;

import android.view.View;

import com.pelmelix.cleaner.data.CacheEntry;

import java.util.ArrayList;

class CleanAppCacheListener implements View.OnClickListener {
    final CleanerListAdapter adapter;
    final ChildViewHolder holder;
    final int position;
    final ArrayList items;

    CleanAppCacheListener(CleanerListAdapter adapter, ChildViewHolder holder, int position, ArrayList items) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if(holder.checkBox.isChecked()) {
            // The flag is indexed in cleanerData.cacheEntries, but the logged name comes from
            // items; both use position and need the same ordering.
            adapter.cleanerData.cacheEntries.get(position).selected = true;
            adapter.analytics.utils.logEventWithTwoParams("CleanAppCacheCheckbox", "Checked", "true", "AppName",((CacheEntry)items.get(position)).name);
        } else {
            adapter.analytics.utils.logEventWithTwoParams("CleanAppCacheCheckbox", "Checked", "false", "AppName",((CacheEntry)items.get(position)).name);
            adapter.cleanerData.cacheEntries.get(position).selected = false;
        }
        adapter.notifyDataSetChanged();
    }
}
