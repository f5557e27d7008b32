/*
 * Caches the views of one boost list row so BoostListAdapter.getView can reuse an inflated row
 * through its tag. packageName records the app bound last.
 */
package com.pelmelix.e.whitelist;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class BoostRowHolder {
    public boolean checked = false;
    public String packageName;
    public View rowView;
    public TextView nameView;
    public ImageView iconView;
    public TextView valueView;
    public CheckBox toggle;
    public CardView cardView;
}
