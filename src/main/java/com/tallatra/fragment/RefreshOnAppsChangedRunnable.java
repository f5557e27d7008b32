/*
 * HomeFragment.onBackgroundAppsChanged posts this so the boost label and stats refresh on the main
 * thread.
 */
package com.tallatra.fragment;

class RefreshOnAppsChangedRunnable implements Runnable {
	final HomeFragment fragment;

	RefreshOnAppsChangedRunnable(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void run() {
		fragment.refreshBoostStatus();
		fragment.loadStats();
	}
}
