/*
 * Sets the no-data card of the app details fragment from connectivity and load state, in priority
 * order. Offline always wins and shows the no-network text. A loaded-details check comes next and
 * offers a tap to retry through RetryClickListener. Otherwise the card says no data is available.
 * Only the middle case attaches a retry listener; the other two make the holder unclickable.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.StringIds;

class DetailsStateUpdater implements Runnable {

    final AppDetailsFragment fragment;

    DetailsStateUpdater(AppDetailsFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        if(!fragment.networkManager.connected) {
            fragment.networkErrorIcon.setVisibility(View.VISIBLE);
            fragment.tapToRefreshText.setVisibility(View.GONE);
            fragment.noDataText.setText(fragment.getString(StringIds.no_network_connection));
            fragment.noDataHolder.setClickable(false);
        }else if(!fragment.selectedApp.detailsLoaded) {
            fragment.networkErrorIcon.setVisibility(View.VISIBLE);
            fragment.tapToRefreshText.setVisibility(View.VISIBLE);
            fragment.noDataText.setText(fragment.getString(StringIds.no_data_loaded));
            fragment.noDataHolder.setOnClickListener(new RetryClickListener(this));
        }else {
            fragment.networkErrorIcon.setVisibility(View.GONE);
            fragment.tapToRefreshText.setVisibility(View.GONE);
            fragment.noDataText.setText(fragment.getString(StringIds.no_avalible_data));
            fragment.noDataHolder.setClickable(false);
        }
    }
}
