/*
 * Click handler for the Wi-Fi tab header: it selects pager page 1, and the page listener then
 * restyles the tabs.
 */
package com.pelmelix.battery.ui;

import android.view.View;

class WifiTabClickListener implements View.OnClickListener {

    final NetworkFragment fragment;

    WifiTabClickListener(NetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectTab(1);
    }
}
