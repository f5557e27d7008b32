/*
 * Handles the GET button for an app not found in the installed list. It logs a "GetAppFromList"
 * event with the same nine fields as a card tap, then opens the app's store page. The colours are
 * copied from the adapter at construction, since the adapter's colour fields change with every row
 * it binds.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelmelix.apprecslibrary.g.AppRecord;

class GetAppClickListener implements android.view.View.OnClickListener {

	final AppRecsAdapter adapter;
	final AppRecord app;
	final int position;
	final String usageColor;
	final String batteryColor;
	final String dataColor;
	final String ramColor;

	public void onClick(View view) {
    	adapter.analytics.utils.logEventWithArrays("GetAppFromList", new String[] {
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
		String packageName = app.packageName;
		// Fall back to the web store when no market app can handle the link
		try {
		    // The market: scheme is tried first. startActivity throws ActivityNotFoundException
		    // when no installed app handles that link, and only then is the web URL launched.
		    adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
		} catch (ActivityNotFoundException anfe) {
		    adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
		}
	}

	GetAppClickListener(AppRecsAdapter adapter,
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
