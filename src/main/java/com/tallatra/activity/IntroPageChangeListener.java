/*
 * Logs an analytics event for each intro page the pager settles on, then copies the new position
 * into the intro activity's currentTab before calling its updateTabColors. The scroll callbacks
 * are left empty.
 */
package com.tallatra.activity;

import android.support.v4.view.ViewPager;

/**
 * Logs page changes and updates the intro activity's current tab
 */
class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final TallaTraIntroActivity introActivity;
	
	/**
	 * Pulls in the TallaTraIntroActivity
	 * 
	 * @param introActivity TallaTraIntroActivity
	 */
	IntroPageChangeListener(final TallaTraIntroActivity introActivity) {
		this.introActivity = introActivity;
	}

	@Override
	public void onPageSelected(final int i) {
		if (i == 0) {
			introActivity.controller.analytics.logEvent("ProgramOverview");
		} else if (i == 1) {
			introActivity.controller.analytics.logEvent("IntroPrivacy");
		} else {
			// Every index other than 0 and 1 falls through here, so page 2 or any later page logs
			// the terms event.
			introActivity.controller.analytics.logEvent("IntroTOS");
		}
		introActivity.currentTab = i;
		introActivity.updateTabColors();
	}

	@Override
	public void onPageScrolled(final int i, final float v, final int i2) {

	}

	@Override
	public void onPageScrollStateChanged(final int i) {

	}

}
