/*
 * Retry action for the details no-data card. It reaches the fragment through the
 * DetailsStateUpdater that created it.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final DetailsStateUpdater updater;

    RetryClickListener(DetailsStateUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        // Marks a request as pending and asks for the details again, then swaps the no-data card
        // for the loading spinner and grayed-out card.
        updater.fragment.waitingForData = true;
        updater.fragment.appRecsModel.requestAppDetails(updater.fragment.selectedApp.packageName);
        updater.fragment.loadingSpinner.setVisibility(View.VISIBLE);
        updater.fragment.grayedOutCard.setVisibility(View.VISIBLE);
        updater.fragment.noDataHolder.setVisibility(View.INVISIBLE);
    }

}
