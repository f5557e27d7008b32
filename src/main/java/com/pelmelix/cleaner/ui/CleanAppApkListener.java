/*
 * Handles a click on one child checkbox in the Unused APKs group. The box's new checked state is
 * written to the entry at the same position in the shared unusedApkEntries list, an analytics
 * event naming the app is logged, and the adapter redraws.
 */
package com.pelmelix.cleaner.ui;

import android.view.View;

import com.pelmelix.cleaner.data.CacheEntry;

import java.util.ArrayList;

class CleanAppApkListener implements View.OnClickListener {
    final CleanerListAdapter adapter;
    final ChildViewHolder holder;
    final ArrayList items;
    final int position;

    CleanAppApkListener(CleanerListAdapter adapter, ChildViewHolder holder, ArrayList items, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.checkBox.isChecked()) {
            // The app name comes from the row list items, but the flag goes to
            // cleanerData.unusedApkEntries. Both are read at position, so the two lists have to be
            // in the same order.
            adapter.analytics.utils.logEventWithTwoParams("CleanAppAPKCheckbox", "Checked", "true", "AppName", ((CacheEntry) items.get(position)).name);
            adapter.cleanerData.unusedApkEntries.get(position).selected = true;
        } else {
            adapter.analytics.utils.logEventWithTwoParams("CleanAppAPKCheckbox", "Checked", "false", "AppName", ((CacheEntry) items.get(position)).name);
            adapter.cleanerData.unusedApkEntries.get(position).selected = false;
        }
        adapter.notifyDataSetChanged();
    }
}
