/*
 * Click handler for the home discover card: it logs a "HomeDiscover" analytics event, then calls
 * the fragment's openScreen with the screen key "App Search Engine".
 */
package com.tallatra.fragment;

import android.view.View;

class DiscoverClickListener implements View.OnClickListener {
    final HomeOverviewFragment fragment;

    DiscoverClickListener(HomeOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.appController.analytics.logEvent("HomeDiscover");
        fragment.openScreen("App Search Engine");
    }
}
