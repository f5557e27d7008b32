/*
 * Home-screen click handler that logs the "HomeBoost" analytics event before asking the overview
 * fragment to run its boost.
 */
package com.tallatra.fragment;

import android.view.View;

class HomeBoostClickListener implements View.OnClickListener {
    final HomeOverviewFragment owner;
    
    HomeBoostClickListener(HomeOverviewFragment fragment){
        owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
        owner.appController.analytics.logEvent("HomeBoost");
        owner.boost();
	}
    
}
