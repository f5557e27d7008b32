/*
 * Handles a tap on a similar-app row: it logs the label, then, if a listener is set, passes the
 * link to it as an AppRecord.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.view.View;

import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.g.LinkInfo;

class SimilarAppClickListener implements View.OnClickListener {

	final LinkInfo app;
	final SimilarAppsAdapter adapter;
	
	SimilarAppClickListener(SimilarAppsAdapter adapter,LinkInfo app)
	{
		this.adapter = adapter;
		this.app=app;
	}

	@Override
	public void onClick(View v) {
		adapter.tracker.utils.logEventWithParam("SimilarApps", "AppName", app.label);
		if(adapter.listener!=null)
		{
			// Fields are mapped across types: url becomes packageName, description becomes
			// category, and thumbnail becomes iconUrl.
			AppRecord linkApp=new AppRecord();
			linkApp.packageName=app.url;
			linkApp.label = app.label;
			linkApp.category=app.description;
			linkApp.iconUrl = app.thumbnail;
			// Skipped when the adapter's listener is null, though the analytics event above is
			// still logged.
			adapter.listener.onAppDeselected(linkApp);
		}
	}
}
