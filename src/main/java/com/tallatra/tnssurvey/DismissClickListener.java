package com.tallatra.tnssurvey;

import android.view.View;

/**
 * On the survey, the action of the "answer the question" bar, which closes the bar by itself; on
 * the done screen, the action bar's back button, which leaves it.
 */
class DismissClickListener implements View.OnClickListener {
	final TNSSurveyDone doneActivity;

	DismissClickListener(TNSSurveyActivity activity) {
		doneActivity = null;
	}

	DismissClickListener(TNSSurveyDone activity) {
		doneActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (doneActivity != null) {
			doneActivity.onBackPressed();
		}
	}
}
