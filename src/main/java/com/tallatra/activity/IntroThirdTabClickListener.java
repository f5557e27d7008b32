package com.tallatra.activity;

import android.view.View;

/**
 * Selects the third tab
 */
class IntroThirdTabClickListener implements View.OnClickListener {

	final TallaTraIntroActivity introActivity;
	
	/**
	 * Stores the TallaTraIntroActivity
	 * 
	 * @param introActivity TallaTraIntroActivity
	 */
	IntroThirdTabClickListener(final TallaTraIntroActivity introActivity) {
		this.introActivity = introActivity;
	}

	@Override
	public void onClick(final View v) {
		// Index 2 matches the index IntroPageChangeListener stores in currentTab for the third
		// tab.
		introActivity.selectTab(2);
	}

}
