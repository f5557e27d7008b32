/*
 * Single callback that a paging scroll view uses to report the index of the page now selected.
 */
package com.pelmelix.utility.listener;

public interface PageListener {
	public void onPageSelected(int number);
}
