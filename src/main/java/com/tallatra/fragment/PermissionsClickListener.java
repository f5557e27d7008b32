/*
 * Opens the permissions popup with a fade transition when the home screen's enable button is
 * tapped. HomeFragment shows that button only when usage monitoring could not be started.
 */
package com.tallatra.fragment;

import android.os.Bundle;
import android.view.View;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

/**
 * Opens the permissions popup on every tap, unlike HomePermissionsPopupRunnable, and leaves the
 * showPermissionsPopup preference unchanged.
 */
class PermissionsClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	PermissionsClickListener(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void onClick(View v) {
		// These are the same extras HomePermissionsPopupRunnable sends.
		Bundle extras = new Bundle();
		extras.putBoolean("PERMISSION_GET_ALL_SDK", true);
		extras.putBoolean("BACKGROUND_TRANSPARENT", false);
		fragment.startActivity(Intents.createFragmentNoActionBarWithExtrasIntent(fragment.getActivity(),
				"Permissions Popup", extras));

		// This must follow startActivity to apply to that launch.
		fragment.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}
}
