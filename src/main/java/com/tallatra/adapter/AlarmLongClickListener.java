/*
 * Long press on an alarm row asks the adapter to confirm deletion; returning true consumes the
 * press, so the row's click listener does not also fire.
 */
package com.tallatra.adapter;

import android.view.View;

import com.tallatra.model.AlarmItem;

class AlarmLongClickListener implements View.OnLongClickListener {
	final AlarmAdapter mAdapter;
	final int mPosition;

	AlarmLongClickListener(AlarmAdapter adapter, int position) {
		mAdapter = adapter;
		mPosition = position;

	}

	@Override
	public boolean onLongClick(View v) {
		final AlarmItem alarm = mAdapter.mAlarms.get(mPosition);
		mAdapter.showDeleteDialog(alarm);

		return true;
	}
}
