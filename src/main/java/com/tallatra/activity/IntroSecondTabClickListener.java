package com.tallatra.activity;

import android.view.View;

/**
 * Selects the second tab
 */
class IntroSecondTabClickListener implements View.OnClickListener {

	final TallaTraIntroActivity introActivity;
	
	/**
	 * Stores the TallaTraIntroActivity
	 * 
	 * @param introActivity TallaTraIntroActivity
	 */
	IntroSecondTabClickListener(final TallaTraIntroActivity introActivity) {
		this.introActivity = introActivity;
	}

	@Override
	public void onClick(final View v) {
		// Index 1 matches the index IntroPageChangeListener stores in currentTab for the second
		// tab.
		introActivity.selectTab(1);
	}

}
