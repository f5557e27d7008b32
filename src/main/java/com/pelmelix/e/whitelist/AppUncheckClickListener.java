/*
 * Flips one app's selection in the boost list when its checkbox is tapped. It logs the package and
 * list size, inverts the selected flag, resyncs the select-all checkbox, then calls refresh.
 */
package com.pelmelix.e.whitelist;

import android.view.View;

class AppUncheckClickListener implements View.OnClickListener {
    final BoostListAdapter owner;
    final int position;

    AppUncheckClickListener(BoostListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Track this event
        owner.tracker.utils.logEventWithTwoParams("AppUncheck", "AppName", owner.appItems.get(position).appData.package_name, "NumberofApps", Integer.toString(owner.appItems.size()));
        owner.appItems.get(position).selected = !owner.appItems.get(position).selected;
        // This must run after the flip so the header reflects the new state; a single unselected
        // item leaves select-all unchecked.
        owner.updateSelectAll();
        // This will call notifyDataSetChanged() when done.
        owner.refresh();
    }
}
