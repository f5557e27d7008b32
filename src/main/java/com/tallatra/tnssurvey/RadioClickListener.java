package com.tallatra.tnssurvey;

import android.view.View;
import android.widget.RadioButton;

/**
 * Makes the tapped answer the current question's only pick.
 */
class RadioClickListener implements View.OnClickListener {
	final TNSSurveyActivity activity;
	final RadioButton radio;

	RadioClickListener(TNSSurveyActivity activity, RadioButton radio) {
		this.activity = activity;
		this.radio = radio;
	}

	@Override
	public void onClick(View v) {
		activity.uncheckOthers(radio.getId());
		activity.currentQuestion.selectedAnswers.clear();
		activity.currentQuestion.selectedAnswers.add(activity.currentQuestion.codeOf(radio.getText()));
	}
}
