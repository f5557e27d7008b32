package com.pelmelix.e.whitelist;

import android.view.View;

/**
 * This click listener detects clicks in the app list. When
 * an app is clicked, the parent activity is notified with
 * the clicked applications metadata.
 */
class AppDetailsClickListener implements View.OnClickListener {
    final BoostListAdapter owner;
    final int position;

    AppDetailsClickListener(BoostListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Does nothing when the activity does not implement AppDataListener. position is an
        // appItems index, already adjusted for the header.
        if (owner.listener != null) {
            owner.listener.onAppDataUpdated(owner.appItems.get(position).appData);
        }
    }
}
