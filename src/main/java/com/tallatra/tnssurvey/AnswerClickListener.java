package com.tallatra.tnssurvey;

import android.view.View;
import android.widget.CheckBox;

/**
 * Adds a checked answer to the current question's picks and takes an unchecked one out.
 */
class AnswerClickListener implements View.OnClickListener {
	final TNSSurveyActivity activity;
	final AnswerRow row;

	AnswerClickListener(TNSSurveyActivity activity, AnswerRow row) {
		this.activity = activity;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		SurveyQuestion question = activity.currentQuestion;
		String code = question.codeOf(row.answerText.getText());
		question.selectedAnswers.remove(code);
		if (((CheckBox) row.clickTarget).isChecked()) {
			question.selectedAnswers.add(code);
		}
	}
}
