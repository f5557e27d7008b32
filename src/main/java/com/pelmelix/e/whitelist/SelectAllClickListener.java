/*
 * Applies the header's select-all checkbox to every app in the boost list. The checkbox state,
 * already toggled by the click, becomes every item's selected flag. The choice is logged, and
 * refresh redraws the list.
 */
package com.pelmelix.e.whitelist;

import android.view.View;

/**
 * Fired when the selectAll button is clicked.
 */
class SelectAllClickListener implements View.OnClickListener {
    final BoostListAdapter owner;

    SelectAllClickListener(BoostListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        boolean newValue = false;

        if (owner.header.checkAllAppsCheckBox.isChecked()) {
            newValue = true;
        }
        // With an empty list nothing changes, but the event is still logged and refresh still
        // runs.
        for (int y = 0; y < owner.appItems.size(); y++) {
            owner.appItems.get(y).selected = newValue;
        }
        // Track this event.
        owner.tracker.utils.logEventWithParam("BoostSelectAll", "OnOff", Boolean.toString(newValue));
        owner.refresh();
    }
}
