package com.tallatra.tnssurvey;

import android.view.View;

/**
 * On the survey, moves on (see TNSSurveyActivity.onContinue); on the done screen, leaves it.
 */
class ContinueClickListener implements View.OnClickListener {
	final TNSSurveyActivity surveyActivity;
	final TNSSurveyDone doneActivity;

	ContinueClickListener(TNSSurveyActivity activity) {
		surveyActivity = activity;
		doneActivity = null;
	}

	ContinueClickListener(TNSSurveyDone activity) {
		surveyActivity = null;
		doneActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (surveyActivity != null) {
			surveyActivity.onContinue();
		} else {
			doneActivity.onBackPressed();
		}
	}
}
