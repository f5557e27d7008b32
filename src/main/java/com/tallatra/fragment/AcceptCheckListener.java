package com.tallatra.fragment;

import android.view.View;

import com.tallatra.app.TallaTraApplication;

/**
 * Sets TallaTraApplication.initialized to match the checkbox, so unchecking it sets the flag back
 * to false.
 */
class AcceptCheckListener implements View.OnClickListener {
	final LegalDocumentFragment fragment;

	AcceptCheckListener(LegalDocumentFragment highwidget) {
		fragment = highwidget;
	}

	@Override
	public void onClick(View view) {
		TallaTraApplication.initialized = fragment.acceptCheckBox
				.isChecked();
	}
}
