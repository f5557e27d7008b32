/*
 * HomeFragment.update posts this for status code 1005, refreshing the boost label and then the
 * stats.
 */
package com.tallatra.fragment;

class RefreshOnStatusUpdateRunnable implements Runnable {
	final HomeFragment fragment;

	RefreshOnStatusUpdateRunnable(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void run() {
		fragment.refreshBoostStatus();
		fragment.loadStats();
	}
}
