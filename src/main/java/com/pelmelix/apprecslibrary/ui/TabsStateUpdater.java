/*
 * Runs on the tab holder's main handler and chooses between the recommendation pager and the
 * no-network card, based on connectivity and the recommender's state.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.StringIds;

class TabsStateUpdater implements Runnable {

    final AppRecsTabHolderFragment fragment;

    TabsStateUpdater(AppRecsTabHolderFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        // Offline with no apps loaded shows the message with no retry, since the card stops taking
        // clicks. Offline with apps already listed falls through to the finished check below.
        if(!fragment.networkManager.connected && (fragment.appRecommender.categoryApps == null ||
                fragment.appRecommender.categoryApps.size() <= 0)) {
            fragment.pager.setVisibility(View.GONE);
            fragment.noNetworkMessage.setVisibility(View.VISIBLE);
            fragment.noNetworkCardHolder.setClickable(false);
            fragment.noNetworkText.setText(fragment.getString(StringIds.no_network_connection));
            fragment.tryAgainText.setVisibility(View.GONE);
        }else if(fragment.appRecommender.finished) {
            fragment.pager.setVisibility(View.GONE);
            fragment.noNetworkMessage.setVisibility(View.VISIBLE);
            fragment.noNetworkCardHolder.setOnClickListener(new RetryTabsClickListener(this));
            fragment.noNetworkText.setText(fragment.getString(StringIds.no_data_loaded));
            fragment.tryAgainText.setVisibility(View.VISIBLE);
        }else {
            fragment.pager.setVisibility(View.VISIBLE);
            fragment.noNetworkMessage.setVisibility(View.GONE);
            fragment.noNetworkCardHolder.setClickable(false);
        }
    }
}
