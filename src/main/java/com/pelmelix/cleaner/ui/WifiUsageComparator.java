/*
 * Orders usage logs by Wi-Fi data usage, largest first, by swapping the arguments to
 * Double.compare. Equal values give zero, so they keep their relative order under a stable sort
 * such as Collections.sort.
 */
package com.pelmelix.cleaner.ui;

import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;

import java.util.Comparator;

class WifiUsageComparator implements Comparator
{	
	final AppUsageAdapter adapter; 

	WifiUsageComparator(final AppUsageAdapter adapter)
	{
		this.adapter = adapter;		
	}
	
	public int compareByWifiUsage(ApplicationLogData ald1, ApplicationLogData ald2) {
		
		double thisData = ald1.totalWifiDataUsage;
		double otherData = ald2.totalWifiDataUsage;
		return Double.compare(otherData, thisData);
	}
	
	@Override
	public int compare(Object s, Object t) 
	{
		return compareByWifiUsage((ApplicationLogData)s, (ApplicationLogData)t);
	}	
}
