/*
 * Rebuilds the app groups and notifies the adapter on the main thread after a package is removed.
 */
package com.pelmelix.boost.ui;

	class NotifyAppsChangedRunnable implements Runnable {
				final AppsTurnBackOnFragment fragment;

				NotifyAppsChangedRunnable(AppsTurnBackOnFragment fragment) {
	                this.fragment = fragment;
				}

			public void run() {

				fragment.refreshGroups();
				fragment.adapter.notifyDataSetChanged();
		     }
	}
