/*
 * Callbacks for scrolling to an x/y position, for snapping to one, and for receiving an updated
 * application data object.
 */
package com.pelmelix.utility.listener;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

public interface ScrollListener{
	public void onScrolled(int x, int y);
	public void onSnapped(int x, int y);
	public void onAppDataChanged(ApplicationDataVO updatedAppData);
}
