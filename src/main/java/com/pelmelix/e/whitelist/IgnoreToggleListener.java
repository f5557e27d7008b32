/*
 * Click handler for a row's ignore button. It flips the selection of the app at its bound
 * position, logs the change, restyles the button, and calls the adapter's refresh, which re-sorts,
 * recounts and redraws the list.
 */
package com.pelmelix.e.whitelist;

import android.view.View;

class IgnoreToggleListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final int position;
    final AppListRowHolder holder;

    IgnoreToggleListener(AppListAdapter appListAdapter, int n, AppListRowHolder appRowHolder2) {
        this.adapter = appListAdapter;
        this.position = n;
        this.holder = appRowHolder2;
    }

    @Override
    public void onClick(View view) {
        // The position was captured at bind time; this check ignores the click if the list has
        // since shrunk below it.
        if (this.adapter.apps.size() > this.position) {
            // Logged before the flip, with the list size as the app count.
            this.adapter.mSettings.utils.logEventWithTwoParams("AppUncheck", "AppName", this.adapter.apps.get(this.position).appData.package_name, "NumberofApps", Integer.toString(this.adapter.apps.size()));
            this.adapter.apps.get(this.position).selected = !this.adapter.apps.get(this.position).selected;
            if (this.adapter.apps.get(this.position).selected) {
                this.adapter.mSettings.utils.logEventWithParam("IgnoreList", "AppAdded: ", this.adapter.apps.get(this.position).appData.app_label);
            } else {
                this.adapter.mSettings.utils.logEventWithParam("IgnoreList", "AppRemoved: ", this.adapter.apps.get(this.position).appData.app_label);
            }
            // Restyled directly so the button changes at once. After refresh the app may move to
            // the other section, and this position will then show a different app.
            this.adapter.updateIgnoreButton(this.holder.ignoreButton, this.adapter.apps.get(this.position).selected);
            this.adapter.refresh();
        }
    }
}
