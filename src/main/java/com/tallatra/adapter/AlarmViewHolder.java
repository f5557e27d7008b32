/*
 * Caches the child views of one alarm row so that AlarmAdapter and its listeners can set text,
 * colours and listeners without repeating lookups on each bind.
 */
package com.tallatra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

/**
 * Package-private fields let AlarmAdapter and the listener classes write to the views directly.
 */
public class AlarmViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout mAlarmView;
    SwitchCompat mOnOffSwitch;
    TextView mTimeLabel;
    TextView mAmPmLabel;
    TextView mSundayLabel;
    TextView mMondayLabel;
    TextView mTuesdayLabel;
    TextView mWednesdayLabel;
    TextView mThursdayLabel;
    TextView mFridayLabel;
    TextView mSaturdayLabel;
    LinearLayout mDisplayNameView;
    TextView mDisplayNameText;

    public AlarmViewHolder(View v,Context context) {
        super(v);

        // Each cast must match the widget type in the inflated row layout, or a ClassCastException
        // is thrown; an id missing from the layout leaves its field null.
        mAlarmView = (RelativeLayout) v.findViewById(R.id.alarm_view);
        mOnOffSwitch = (SwitchCompat) v.findViewById(R.id.alarm_on_off_switch);
        mTimeLabel = (TextView) v.findViewById(R.id.alarm_time_label);
        mAmPmLabel = (TextView) v.findViewById(R.id.alarm_ampm_label);
        mSundayLabel = (TextView) v.findViewById(R.id.sunday_letter);
        mMondayLabel = (TextView) v.findViewById(R.id.monday_letter);
        mTuesdayLabel = (TextView) v.findViewById(R.id.tuesday_letter);
        mWednesdayLabel = (TextView) v.findViewById(R.id.wednesday_letter);
        mThursdayLabel = (TextView) v.findViewById(R.id.thursday_letter);
        mFridayLabel = (TextView) v.findViewById(R.id.friday_letter);
        mSaturdayLabel = (TextView) v.findViewById(R.id.saturday_letter);
        mDisplayNameView = (LinearLayout) v.findViewById(R.id.displayNameView);
        mDisplayNameText = (TextView) v.findViewById(R.id.diplayNameText);

        // Runs after all lookups, once per created holder rather than once per bind.
        TallaTraUiController.getInstance().scaleView(v);


    }

}
