/*
 * Opens the details screen for the alarm at the row position captured when the row was bound,
 * after logging an analytics event whose name depends on the adapter's mode. The intent carries
 * the alarm id and the mode.
 */
package com.tallatra.adapter;

import android.content.Intent;
import android.view.View;

import com.tallatra.app.Intents;
import com.tallatra.model.AlarmItem;
import com.pelmelix.truebooster.R;

class AlarmClickListener implements View.OnClickListener {
    final int mPosition;
    final AlarmAdapter mAdapter;

    AlarmClickListener(AlarmAdapter adapter, int position) {
        mAdapter = adapter;
        mPosition = position;

    }

    // Open Details Activity

    @Override
    public void onClick(View v) {

        if (mAdapter.mShowEnabled)
            mAdapter.uiController.analytics.logEvent("AutoBoostDetails");
        else
            mAdapter.uiController.analytics.logEvent("AutoCleanDetails");

       AlarmItem item = mAdapter.mAlarms.get(mPosition);
       int id = item.id;

        Intent i = Intents.createAlarmIntent(mAdapter.mActivity, id,  mAdapter.mShowEnabled);

        mAdapter.mActivity.startActivity(i);
        // Applied after startActivity so the new screen slides in.
        mAdapter.mActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);

    }
}
