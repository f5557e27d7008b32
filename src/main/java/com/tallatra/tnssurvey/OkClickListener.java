package com.tallatra.tnssurvey;

import android.content.DialogInterface;

/**
 * Confirms leaving the survey; cancelling the dialog stays.
 */
class OkClickListener implements DialogInterface.OnClickListener {
	final TNSSurveyActivity activity;

	OkClickListener(TNSSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
