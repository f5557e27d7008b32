/*
 * Handles a tap on an app row's card by logging an "AppDetails" analytics event, then passing the
 * record to the adapter's selection callback if one is set. The event carries the app name, its
 * 1-based rank, the four metric colours, the rating, the review count and the adapter's sort
 * filter. The colours are copied from the adapter when the listener is built, because the adapter
 * rewrites those fields for every row it binds.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.view.View;

import com.pelmelix.apprecslibrary.g.AppRecord;

class AppDetailsClickListener implements android.view.View.OnClickListener {
	
	final AppRecsAdapter adapter;
	final AppRecord app;
	final int position;
	final String usageColor;
	final String batteryColor;
	final String dataColor;
	final String ramColor;
	
	public void onClick(View view) {
    	adapter.analytics.utils.logEventWithArrays("AppDetails", new String[] {
    			"AppName",
    			"AppRank",
    			"AppUsage",
    			"AppBattery",
    			"AppData",
    			"AppRAM",
    			"AppStarRating",
    			"AppReviewCount",
    			"SortFilter"
    		}, new String[] { 
    			app.label,
    			String.valueOf(position+1),
    			usageColor,
    			batteryColor,
    			dataColor,
    			ramColor,
    			String.valueOf(app.share),
    			String.valueOf(app.hitCount),
    			adapter.sortFilter
    		});
		if(adapter.callback != null) {
			adapter.callback.onAppSelected(app);
		}				
	}

	AppDetailsClickListener(AppRecsAdapter adapter, AppRecord app, int position) {
		super();
		this.adapter = adapter;
		this.app = app;
		this.position = position;
		this.usageColor = adapter.usageColor;
		this.batteryColor = adapter.batteryColor;
		this.dataColor = adapter.dataColor;
		this.ramColor = adapter.ramColor;
	}
}
