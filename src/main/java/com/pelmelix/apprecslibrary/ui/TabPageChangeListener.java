/*
 * Keeps the tab holder in step with page changes, whether from swipes or from selectTab. Each new
 * page updates the fragment's index, redraws the tab buttons and logs a sort event.
 */
package com.pelmelix.apprecslibrary.ui;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final AppRecsTabHolderFragment fragment;

    TabPageChangeListener(AppRecsTabHolderFragment instance) {
        fragment = instance;
    }

    @Override
    public void onPageSelected(int position) {
        // The page index is also written into networkManager.attempts.
        fragment.networkManager.attempts = position;
        fragment.tabIndex = position;
        fragment.refreshView();

        // Positions 0 to 2 each log their own event; any other position logs RAMSort.
        if(position == 0) {
            fragment.transmitScheduler.utils.logEvent("MostUsedSort");
        }else if(position == 1) {
            fragment.transmitScheduler.utils.logEvent("BatterySort");
        }else if(position == 2) {
            fragment.transmitScheduler.utils.logEvent("DataSort");
        }else {
            fragment.transmitScheduler.utils.logEvent("RAMSort");
        }
    }

    /**
     * Scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
