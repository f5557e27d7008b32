/*
 * Handles the delete button on the alarm screen: it logs an analytics event chosen by
 * activity.isBooster, removes activity.currentAlarm through the TallaTraAlarmController singleton,
 * then leaves the screen through onBackPressed.
 */
package com.tallatra.activity;

import android.view.View;

import com.tallatra.controller.TallaTraAlarmController;

class AlarmDeleteClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmDeleteClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isBooster) {
            activity.controller.analytics.logEvent("AutoBoostDelete");
        } else {
            activity.controller.analytics.logEvent("AutoCleanDelete");
        }
        TallaTraAlarmController
                .getInstance().removeAlarm(activity.currentAlarm);
        activity.onBackPressed();
    }
}
