/*
 * Caches a group header's title views so getGroupView can reuse recycled headers through their
 * tag. groupName holds the title bound last.
 */
package com.pelmelix.e.whitelist;

import android.view.View;
import android.widget.TextView;

public class GroupRowHolder {
    final ExpandableAppAdapter adapter;
    public boolean expanded;

    public String groupName;
    public View titleHolder;
    public TextView titleView;

    public GroupRowHolder(ExpandableAppAdapter adapter) {
        this.adapter = adapter;
        expanded = false;
    }

}
