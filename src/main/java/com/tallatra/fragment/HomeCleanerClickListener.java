/*
 * Home-screen click handler that logs the "HomeCleaner" analytics event, then opens the "Storage"
 * screen through the overview fragment.
 */
package com.tallatra.fragment;

import android.view.View;

class HomeCleanerClickListener implements View.OnClickListener {
    final HomeOverviewFragment owner;
    
    HomeCleanerClickListener(HomeOverviewFragment fragment){
        owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
        owner.appController.analytics.logEvent("HomeCleaner");
		owner.openScreen("Storage");
	}
    
}
