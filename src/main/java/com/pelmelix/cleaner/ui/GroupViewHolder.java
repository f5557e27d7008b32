/*
 * Holds the widgets of one group title card as the view's tag. This lets getGroupView rebind
 * recycled cards and lets the header listeners read the checkbox state.
 */
package com.pelmelix.cleaner.ui;

import android.support.v7.widget.CardView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {
    TextView titleText;
    public TextView totalText;
    CheckBox headerCheckBox;
    ImageView arrowImage;
    CardView parentHolder;
    final CleanerListAdapter adapter;

    public GroupViewHolder(CleanerListAdapter adapter) {
        this.adapter = adapter;
    }
}
