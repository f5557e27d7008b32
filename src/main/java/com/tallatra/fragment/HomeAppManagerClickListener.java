/*
 * Home-screen click handler that logs the "HomeAppManager" analytics event, then opens the "App
 * Manager" screen through the overview fragment.
 */
package com.tallatra.fragment;

import android.view.View;

class HomeAppManagerClickListener implements View.OnClickListener {
    final HomeOverviewFragment owner;
    
    HomeAppManagerClickListener(HomeOverviewFragment fragment){
        owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
        owner.appController.analytics.logEvent("HomeAppManager");
		owner.openScreen("App Manager");
	}
    
}
