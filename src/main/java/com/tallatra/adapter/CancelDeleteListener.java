/*
 * Handles No in the delete dialog by cancelling the dialog, so the alarm stays.
 */
package com.tallatra.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final AlarmAdapter mAdapter;

	CancelDeleteListener(AlarmAdapter adapter) {
		mAdapter = adapter;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
