/*
 * Logs an analytics event when a group expands, named "Clean" plus the group title without
 * whitespace, e.g. "CleanResidualfiles".
 */
package com.pelmelix.battery.ui;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final CleanerFragment owner;

    GroupExpandListener(CleanerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        owner.analytics.utils.logEvent("Clean"+owner.groupTitles.get(groupPosition).replaceAll("\\s+",""));
    }
}
