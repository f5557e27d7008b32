/*
 * Handles the OPEN button for an app found in the installed list. It logs an "OpenAppFromList"
 * event with the row's name, rank, colours, rating, review count and sort filter, then starts the
 * package's launch activity.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.content.Intent;
import android.view.View;

import com.pelmelix.apprecslibrary.g.AppRecord;

class OpenAppClickListener implements android.view.View.OnClickListener {

	final AppRecsAdapter adapter;
	final AppRecord app;
	final int position;
	final String usageColor;
	final String batteryColor;
	final String dataColor;
	final String ramColor;
	
	public void onClick(View view) {
    	adapter.analytics.utils.logEventWithArrays("OpenAppFromList", new String[] {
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
		// getLaunchIntentForPackage returns null when the package has no launchable activity or is
		// no longer installed; the tap then only logs the event.
		Intent LaunchIntent = adapter.activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
		if (LaunchIntent != null) {
			adapter.activity.startActivity(LaunchIntent); 
		}
	}

	OpenAppClickListener(AppRecsAdapter adapter,
			AppRecord record, int position) {
		super();
		this.adapter = adapter;
		this.app = record;
		this.position = position;
		this.usageColor = adapter.usageColor;
		this.batteryColor = adapter.batteryColor;
		this.dataColor = adapter.dataColor;
		this.ramColor = adapter.ramColor;
	}
}
