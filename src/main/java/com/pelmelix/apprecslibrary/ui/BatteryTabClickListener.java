/*
 * Click handler for the battery tab button. It selects page 1 through selectTab, which also
 * records the index.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;

class BatteryTabClickListener implements View.OnClickListener {

    final AppRecsTabHolderFragment fragment;

    BatteryTabClickListener(AppRecsTabHolderFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(1);
    }
}
