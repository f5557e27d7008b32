/*
 * Handles a toggle of an alarm's switch. It logs the new state under an event named by the
 * adapter's mode, stores the state in the alarm's enabled flag, restyles the row and saves the
 * alarm through the controller.
 */
package com.tallatra.adapter;

import android.widget.CompoundButton;

import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.model.AlarmItem;

class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AlarmAdapter mAdapter;
	final AlarmViewHolder mHolder;
	final AlarmItem mAlarm;

	AlarmSwitchListener(AlarmAdapter adapter, AlarmItem a, AlarmViewHolder holder) {
		mAdapter = adapter;
		mAlarm = a;
		mHolder = holder;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String on = "Active";

		if (isChecked) {

			if (mAdapter.mShowEnabled)
				mAdapter.uiController.analytics.logEventWithParam("AutoBoostToggle", on, "true");
			else
				mAdapter.uiController.analytics.logEventWithParam("AutoCleanToggle", on, "true");

			mAlarm.enabled = true;
			// The switch already holds this state, so this call does not fire the listener again.
			mHolder.mOnOffSwitch.setChecked(true);

		} else {

			if (mAdapter.mShowEnabled)
				mAdapter.uiController.analytics.logEventWithParam("AutoBoostToggle", on, "false");
			else
				mAdapter.uiController.analytics.logEventWithParam("AutoCleanToggle", on, "false");

			mAlarm.enabled = false;
			mHolder.mOnOffSwitch.setChecked(false);
		}


        mAdapter.updateItemStyle(mHolder, mAlarm);
        // Saving runs on every toggle, after the row already shows the new state.
        TallaTraAlarmController.getInstance().saveAlarm(mAlarm);

    }
}
