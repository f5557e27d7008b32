/*
 * HomeFragment.update posts this for status code 1014, refreshing the boost label and then the
 * stats.
 */
package com.tallatra.fragment;

class RefreshOnSetupUpdateRunnable implements Runnable {
	final HomeFragment fragment;

	RefreshOnSetupUpdateRunnable(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void run() {
		fragment.refreshBoostStatus();
		fragment.loadStats();
	}
}
