package com.tallatra.tnssurvey;

/**
 * Told by TNSScrollView when its content has been scrolled to the end.
 */
public interface BottomReachedListener {
	void onBottomReached();
}
