/*
 * Orders apps by ignored state only: selected entries come before unselected ones, and equal
 * states compare as 0. A stable sort therefore keeps any earlier label order within each group.
 */
package com.pelmelix.e.whitelist;

import java.util.Comparator;

import com.pelmelix.devicemonitorlibrary.data.AppSelection;

class IgnoredComparator implements Comparator<AppSelection> {
    final AppListAdapter adapter;

    IgnoredComparator(AppListAdapter appListAdapter) {
        this.adapter = appListAdapter;
    }

    // ignored apps sort before active ones
    public int compareIgnoredState(AppSelection first, AppSelection second) {
        if (first.selected != second.selected) {
            if (first.selected) {
                return -1;
            }
            if (!first.selected) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int compare(AppSelection first, AppSelection second) {
        return this.compareIgnoredState(first, second);
    }
}
