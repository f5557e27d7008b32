package com.tallatra.tnssurvey;

import android.view.View;

/**
 * The action bar's back button acts as the back key.
 */
class BackClickListener implements View.OnClickListener {
	final TNSSurveyActivity activity;

	BackClickListener(TNSSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
