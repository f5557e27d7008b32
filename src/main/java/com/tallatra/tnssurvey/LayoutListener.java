package com.tallatra.tnssurvey;

import android.view.ViewTreeObserver;

/**
 * Content that fits the scroll view without scrolling counts as read to the end.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TNSSurveyActivity activity;

	LayoutListener(TNSSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.questionView.getHeight() <= activity.scrollView.getHeight()) {
			activity.onBottomReached();
		}
	}
}
