/*
 * HomeFragment.onInitialSetupCompleted posts this once initial setup completes, so the boost label
 * refreshes.
 */
package com.tallatra.fragment;

class RefreshBoostRunnable implements Runnable {
	final HomeFragment fragment;

	RefreshBoostRunnable(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void run() {
		fragment.refreshBoostStatus();
	}
}
