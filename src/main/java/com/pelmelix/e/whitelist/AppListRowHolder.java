/*
 * Per-row cache of a list row's child views, kept as the row's tag so a recycled row reuses them.
 * initialized marks whether the row has been scaled to the screen, and packageName holds the app
 * last bound to it.
 */
package com.pelmelix.e.whitelist;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppListRowHolder {
    public Button ignoreButton;
    public TextView appNameText;
    public CardView card;
    public RelativeLayout buttonHolder;
    public ImageView appIcon;
    public TextView sectionHeaderText;
    public boolean initialized;
    public LinearLayout sectionHolder;
    public String packageName;
    public View rowContainer;

    AppListRowHolder() {
        this.initialized = false;
    }
}
