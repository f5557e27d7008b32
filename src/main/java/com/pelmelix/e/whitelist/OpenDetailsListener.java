/*
 * Click handler for a row card. When its bound position still exists and the adapter has an
 * activity callback, it passes that app's data to onAppDataUpdated; otherwise the click does
 * nothing.
 */
package com.pelmelix.e.whitelist;

import android.view.View;

class OpenDetailsListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final int position;

    OpenDetailsListener(AppListAdapter appListAdapter, int n) {
        this.adapter = appListAdapter;
        this.position = n;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.apps.size() > this.position && this.adapter.callback != null) {
            this.adapter.callback.onAppDataUpdated(this.adapter.apps.get(this.position).appData);
        }
    }
}
