/*
 * Caches the views of one expandable-list app row so getChildView can reuse an inflated row
 * through its tag. It also keeps the package the row currently shows and an expanded flag that
 * starts false.
 */
package com.pelmelix.e.whitelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppRowHolder {
    final ExpandableAppAdapter adapter;
    public boolean expanded;

    public String packageName;
    public View rowView;
    public TextView nameView;
    public ImageView iconView;
    public View divider;
    public RelativeLayout buttonHolder;
    public TextView forceCloseButton;
    public TextView uninstallButton;

    public AppRowHolder(ExpandableAppAdapter adapter) {
        this.adapter = adapter;
        expanded = false;
    }

}
