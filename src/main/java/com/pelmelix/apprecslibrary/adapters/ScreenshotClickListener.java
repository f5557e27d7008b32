/*
 * Handles a tap on a screenshot by logging "OpenScreenshots". When a selection callback exists, it
 * replaces the top of the navigator's pendingRecords with the adapter's app and reports that app
 * with the tapped screenshot's index.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.view.View;

class ScreenshotClickListener implements android.view.View.OnClickListener {

	final ScreenshotsAdapter adapter;
	final int position;

	public void onClick(View view) {
		adapter.analytics.utils.logEvent("OpenScreenshots");		
		if(adapter.callback != null) {
			adapter.navigator.pendingRecords.pop();
			adapter.navigator.pendingRecords.push(adapter.app);
			adapter.callback.onAppSelectedAt(adapter.app, position);
		}							
	}


	ScreenshotClickListener(ScreenshotsAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
}
