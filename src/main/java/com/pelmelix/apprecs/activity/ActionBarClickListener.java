package com.pelmelix.apprecs.activity;

import android.view.View;

/**
 * The action bar lies over the page (the overlay feature), so its background takes the taps
 * that land on it; without a listener they would reach the page under the bar.
 */
class ActionBarClickListener implements View.OnClickListener {
	final AppQuestActivity activity;

	ActionBarClickListener(AppQuestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
