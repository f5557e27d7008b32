/*
 * Orders usage logs by mobile data usage, largest first: Double.compare gets its arguments
 * swapped, so 20 against 10 returns a positive value and the 20 entry sorts ahead.
 */
package com.pelmelix.cleaner.ui;

import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;

import java.util.Comparator;

class MobileUsageComparator implements Comparator
{	
	final AppUsageAdapter adapter; 
	
	MobileUsageComparator(final AppUsageAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public int compareByMobileUsage(ApplicationLogData ald1, ApplicationLogData ald2) {
		
		double thisData = ald1.totalMobileDataUsage;
		double otherData = ald2.totalMobileDataUsage;
		return Double.compare(otherData, thisData);
	}
	
	@Override
	public int compare(Object s, Object t) 
	{
		return compareByMobileUsage((ApplicationLogData)s, (ApplicationLogData)t);
	}	
}
