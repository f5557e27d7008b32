/*
 * Receives page changes forwarded by the tab indicator. Each selected page is logged as an event
 * and becomes the fragment's selected tab, and then the tab headers are restyled.
 */
package com.pelmelix.battery.ui;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

    final NetworkFragment fragment;

    PagerChangeListener(NetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int pos) {

        // Any page other than 0 is logged as the Wi-Fi page.
        if (pos == 0) {
            // data component
            fragment.settings.utils.logEvent("DataMobile");
        } else {
            // wifi component
            fragment.settings.utils.logEvent("DataWiFi");
        }

        // selectedTab must be set before updateTabs, which reads it.
        fragment.selectedTab = pos;
        fragment.updateTabs();
    }

    @Override
    public void onPageScrolled(int pos, float f1, int f2) {
        // unused
    }

    @Override
    public void onPageScrollStateChanged(int pos) {
        // unused
    }
}
