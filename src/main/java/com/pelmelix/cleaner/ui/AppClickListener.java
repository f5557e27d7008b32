/*
 * Handles row clicks only for clickable rows: it logs an AppDetails analytics event with the
 * package name and passes the row's app record to the adapter's callback.
 */
package com.pelmelix.cleaner.ui;

import android.view.View;

class AppClickListener implements View.OnClickListener
{
	final ViewHolder holder;
	final AppUsageAdapter adapter;
	
	AppClickListener(final AppUsageAdapter adapter, final ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) 
	{
		if(holder.clickable)
		{
			adapter.dataManager.utils.logEventWithParam("AppDetails", "AppName", holder.appData.package_name);
			
			if(adapter.clickCallback != null && holder.appData != null)
			{
				adapter.clickCallback.onAppDataChanged(holder.appData);
			}
		}
	}
}
