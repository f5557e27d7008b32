/*
 * Caches the four widgets of one child row so that a recycled row can be rebound without repeated
 * findViewById calls.
 */
package com.pelmelix.cleaner.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    final CleanerListAdapter adapter;
    TextView label;
    ImageView icon;
    TextView totalText;
    CheckBox checkBox;

    ChildViewHolder(CleanerListAdapter adapter) {
        this.adapter = adapter;
    }
}
