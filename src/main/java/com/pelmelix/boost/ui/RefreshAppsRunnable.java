/*
 * Rebuilds the app groups and hands them to the adapter on the main thread, for background-app
 * changes reported from another thread.
 */
package com.pelmelix.boost.ui;

	class RefreshAppsRunnable implements Runnable {
		final AppsTurnBackOnFragment fragment;
		RefreshAppsRunnable(AppsTurnBackOnFragment fragment) { this.fragment = fragment; }

		public void run() {
			
			fragment.refreshGroups();
			fragment.adapter.setData(fragment.groupTitles, fragment.groupChildren);
		}
	}
