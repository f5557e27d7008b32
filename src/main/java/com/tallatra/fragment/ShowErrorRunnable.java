/*
 * HomeFragment.onActivityCreated posts this with a 3000 ms delay when monitoring is off. It
 * replaces the loading text with error text.
 */
package com.tallatra.fragment;

import android.preference.PreferenceManager;

import com.pelmelix.truebooster.R;

class ShowErrorRunnable implements Runnable {
	final HomeFragment fragment;

	ShowErrorRunnable(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void run() {
		fragment.batteryView.setText(fragment.getString(R.string.error));
		fragment.ramView.setText(fragment.getString(R.string.error));
		fragment.dataView.setText(fragment.getString(R.string.error));

		// Queue the permissions popup if it hasn't been shown yet.
		if (PreferenceManager.getDefaultSharedPreferences(
				fragment.getActivity()).getBoolean("showPermissionsPopup", true))
			fragment.mainHandler.postDelayed(fragment.permissionsRunnable, 1000);
	}
}
