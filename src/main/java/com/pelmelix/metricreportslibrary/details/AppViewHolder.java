/*
 * Holds the views of one app row so the adapter can fill them on each bind without searching the
 * layout again. The constructor finds the name text, icon, value text and card container by id,
 * then scales the whole row for the current screen.
 */
package com.pelmelix.metricreportslibrary.details;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelix.metricreportslibrary.ViewIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

public class AppViewHolder extends RecyclerView.ViewHolder
{
    public TextView nameText;
    public ImageView iconView;
    public TextView dataText;
    public CardView container;
    public boolean animated = false;
    final AppListAdapter adapter;

    public AppViewHolder(final AppListAdapter adapter, View viewParam, final Context context)
    {
        super(viewParam);
        this.adapter = adapter;
        nameText = (TextView) viewParam.findViewById(ViewIds.reports_app_name_text_view);
        iconView = (ImageView) viewParam.findViewById(ViewIds.reports_app_icon);
        dataText = (TextView) viewParam.findViewById(ViewIds.reports_data_text_view);
        container = (CardView) viewParam.findViewById(ViewIds.list_item_container);

        // Scale the view to the screen.
        Point smallestPoint = ScreenSize.getScreenSize(context);
        // The row is scaled from a 720 by 1280 reference size to the size ScreenSize reports.
        Point basePoint = new Point(720, 1280);
        ViewScaler.scaleViewToFit(viewParam, smallestPoint, basePoint);
    }
}
