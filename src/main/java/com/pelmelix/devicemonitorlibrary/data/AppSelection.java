/*
 * Mutable holder pairing an ApplicationDataVO with a selection flag.
 */
package com.pelmelix.devicemonitorlibrary.data;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

public class AppSelection {
	public ApplicationDataVO appData = null;
	public boolean selected = true;

	public AppSelection() {}

	/**
	 * Selection stays true here; only the two-argument constructor sets it explicitly.
	 */
	public AppSelection(ApplicationDataVO appData) {
		this.appData = appData;
	}

	public AppSelection(ApplicationDataVO appData, boolean state) {
		this.appData = appData;
		selected = state;
	}
}
