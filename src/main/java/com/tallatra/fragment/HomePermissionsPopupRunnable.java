/*
 * Opens the permissions popup a single time. ShowErrorRunnable posts it a second after the error
 * text appears, and it clears the showPermissionsPopup preference before launching, so later error
 * passes stop queuing it.
 */
package com.tallatra.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class HomePermissionsPopupRunnable implements Runnable {
	final HomeFragment fragment;

	HomePermissionsPopupRunnable(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void run() {
		// Save the showPermissionsPopup as false so we don't pop it up
		// more than once.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(fragment.getActivity())
				.edit();
		editor.putBoolean("showPermissionsPopup", false);
		// commit() writes synchronously, so the flag is already false before the popup activity
		// starts.
		editor.commit();

		Bundle extras = new Bundle();
		// These are the same extras PermissionsClickListener sends, so both paths open the same
		// screen.
		extras.putBoolean("PERMISSION_GET_ALL_SDK", true);
		extras.putBoolean("BACKGROUND_TRANSPARENT", false);
		fragment.startActivity(Intents.createFragmentNoActionBarWithExtrasIntent(
				fragment.getActivity(), "Permissions Popup", extras));

		fragment.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}
}
