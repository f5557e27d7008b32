/*
 * HomeFragment.onDataCollected posts this so that loadStats redraws on the main thread.
 */
package com.tallatra.fragment;

class LoadStatsRunnable implements Runnable {
	final HomeFragment fragment;

	LoadStatsRunnable(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void run() {
		fragment.loadStats();
	}
}
