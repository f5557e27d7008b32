/*
 * Posted to the home fragment's uiHandler by onDataCollected; when it runs, it redraws every card
 * through updateAllCards.
 */
package com.tallatra.fragment;

class RefreshRunnable implements Runnable {
    final HomeOverviewFragment fragment;

    RefreshRunnable(HomeOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateAllCards();
    }
}
