/*
 * Closes the tutorial overlay. It turns the tutorial setting off through the controller first,
 * then leaves the hosting screen as a back press would.
 */
package com.tallatra.fragment;

import android.view.View;

import com.tallatra.app.TallaTraApplication;

class NextButtonListener implements View.OnClickListener {
	final OverviewTutorialFragment fragment;

	NextButtonListener(OverviewTutorialFragment highwidget) {
		fragment = highwidget;
	}

	@Override
	public void onClick(View view) {
		TallaTraApplication.controller.setTutorialEnabled(fragment.getActivity(), false);
		fragment.getActivity().onBackPressed();
	}
}
