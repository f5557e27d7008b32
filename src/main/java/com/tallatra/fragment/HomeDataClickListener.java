/*
 * Home-screen click handler that logs the "HomeData" analytics event, then opens the "Data" screen
 * through the overview fragment.
 */
package com.tallatra.fragment;

import android.view.View;

class HomeDataClickListener implements View.OnClickListener {
    final HomeOverviewFragment owner;
    
    HomeDataClickListener(HomeOverviewFragment fragment){
        owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
        owner.appController.analytics.logEvent("HomeData");
		owner.openScreen("Data");
	}
    
}
