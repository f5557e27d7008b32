/*
 * Logs an analytics event naming the tab each time a page of the App Manager pager is selected;
 * the scroll callbacks do nothing.
 */
package com.tallatra.fragment;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppManagerFragment fragment;

    TabPageChangeListener(AppManagerFragment fragment) {
        this.fragment = fragment;
    }

    // Page scroll state changed
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // Page scrolled
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // Page selected: log which tab was opened
    @Override
    public void onPageSelected(int pos) {
        // Positions 0 to 4 map to Storage, Usage, Battery, CPU and Memory; for example, selecting
        // position 3 logs "AppManagerCPU", and any other position logs nothing.
        if(pos==0){
            fragment.controller.analytics.logEvent("AppManagerStorage");
        }else if(pos==1){
            fragment.controller.analytics.logEvent("AppManagerUsage");
        }else if(pos==2){
            fragment.controller.analytics.logEvent("AppManagerBattery");
        }else if(pos==3){
            fragment.controller.analytics.logEvent("AppManagerCPU");
        }else if(pos==4){
            fragment.controller.analytics.logEvent("AppManagerMemory");
        }
    }
}
