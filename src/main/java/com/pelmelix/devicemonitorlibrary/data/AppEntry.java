/*
 * Mutable record pairing an app's package name and uid with a timestamp, a usage amount, selection
 * and exclusion flags, and its ApplicationDataVO.
 */
package com.pelmelix.devicemonitorlibrary.data;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

public class AppEntry {
	public int uid = 0;
	public String packageName = "";
	public long timestamp = 0;
	public double usage = 0;
	public boolean selected = false;
	public boolean excluded = false;
	public ApplicationDataVO appData = null;

	public AppEntry() {
		super();
	}

	/**
	 * Leaves usage, selected and excluded at their defaults.
	 */
	public AppEntry(String packageName, int uid, long timestamp, ApplicationDataVO appData) {
		this.packageName = packageName;
		this.uid = uid;
		this.timestamp = timestamp;
		this.appData = appData;
	}
}
