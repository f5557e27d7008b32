package com.tallatra.activity;

import android.view.View;

/**
 * Cancels out of the layout
 */
class CancelAlarmClickListener implements View.OnClickListener {

	final AlarmActivity alarmActivity;

	/**
	 * Stores the AlarmActivity
	 * 
	 * @param alarmActivity AlarmActivity
	 */
	CancelAlarmClickListener(final AlarmActivity alarmActivity) {
		this.alarmActivity = alarmActivity;
	}

	@Override
	public void onClick(final View v) {

		// Logs the cancel before handing off to the activity's back handling.
		alarmActivity.controller.analytics.logEvent("CancelAO");
		alarmActivity.onBackPressed();

	}

}
