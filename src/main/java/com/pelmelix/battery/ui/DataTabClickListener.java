/*
 * Click handler for the data tab header: it selects pager page 0, and the page listener then
 * restyles the tabs.
 */
package com.pelmelix.battery.ui;

import android.view.View;

class DataTabClickListener implements View.OnClickListener {

    final NetworkFragment fragment;

    DataTabClickListener(NetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectTab(0);
    }
}
