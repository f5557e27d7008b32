package com.tallatra.activity;

import android.view.View;

/**
 * Selects the first tab
 */
class IntroFirstTabClickListener implements View.OnClickListener {

	final TallaTraIntroActivity introActivity;
	
	/**
	 * Stores the TallaTraIntroActivity
	 * 
	 * @param introActivity TallaTraIntroActivity
	 */
	IntroFirstTabClickListener(final TallaTraIntroActivity introActivity) {
		this.introActivity = introActivity;
	}

	@Override
	public void onClick(final View v) {
		// Index 0 matches the index IntroPageChangeListener stores in currentTab for the first
		// tab.
		introActivity.selectTab(0);
	}

}
