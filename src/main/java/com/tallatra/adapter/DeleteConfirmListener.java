/*
 * Handles Yes in the delete dialog: it removes the alarm through the controller, then lets the
 * adapter close the activity or reload the list.
 */
package com.tallatra.adapter;

import android.content.DialogInterface;

import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.model.AlarmItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AlarmAdapter mAdapter;
    final AlarmItem mAlarm;

    DeleteConfirmListener(AlarmAdapter adapter, AlarmItem a) {
        mAdapter = adapter;
        mAlarm = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TallaTraAlarmController.getInstance().removeAlarm(mAlarm);
        // Must follow the removal, because finishIfEmpty counts the controller's alarms.
        mAdapter.finishIfEmpty();
        dialog.cancel();

    }
}
