/*
 * Caches the views of one row, found once at inflation, along with the app record matched at the
 * last bind and whether a tap on the row is handled.
 */
package com.pelmelix.cleaner.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

class ViewHolder
{
	final AppUsageAdapter adapter;
	
	RelativeLayout row;
	ImageView icon;
	TextView nameView;
	TextView usageView;
	ApplicationDataVO appData;
	
	boolean clickable;
	
	ViewHolder(final AppUsageAdapter adapter)
	{
		this.adapter = adapter;
	}
}
