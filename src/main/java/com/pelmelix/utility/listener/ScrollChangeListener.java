/*
 * Single callback that carries four ints, l, t, oldl and oldt, for a change in scroll position.
 */
package com.pelmelix.utility.listener;

public interface ScrollChangeListener{
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
