package com.tallatra.tnssurvey;

import android.view.ViewTreeObserver;

/**
 * Once a new question's answers are laid out: shows the question from its top, and it counts as
 * read to the end only if it fits without scrolling. Runs once per question.
 */
class QuestionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TNSSurveyActivity activity;

	QuestionLayoutListener(TNSSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.answerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		activity.scrollView.scrollTo(0, 0);
		activity.bottomReached = activity.questionView.getHeight() <= activity.scrollView.getHeight();
	}
}
