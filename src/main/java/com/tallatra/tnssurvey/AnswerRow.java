package com.tallatra.tnssurvey;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmelix.truebooster.R;

/**
 * One answer of a question that allows several: a check box showing the answer, drawn like the
 * radio buttons of single-answer questions.
 */
class AnswerRow {
	int index;
	final TextView answerText;
	final View rootView, clickTarget;

	AnswerRow(TNSSurveyActivity activity) {
		answerText = new CheckBox(activity);
		answerText.setTextColor(activity.getResources().getColor(R.color.white));
		rootView = clickTarget = answerText;
	}
}
