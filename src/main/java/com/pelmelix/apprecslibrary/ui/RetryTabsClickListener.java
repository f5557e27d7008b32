/*
 * Retry action for the no-network card of the tab holder. It restores the pager and starts a new
 * recommender refresh.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;

class RetryTabsClickListener implements View.OnClickListener {

    final TabsStateUpdater updater;

    RetryTabsClickListener(TabsStateUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        updater.fragment.pager.setVisibility(View.VISIBLE);
        updater.fragment.noNetworkMessage.setVisibility(View.GONE);
        updater.fragment.appRecommender.refresh();
    }
}
