/*
 * Holds the views of one recommendation row so the adapter can fill them on each bind without
 * looking them up again. The constructor finds every child by its ViewIds id and casts it to the
 * widget type the adapter expects, then scales the whole row to the current screen. A layout whose
 * ids or widget types differ fails here, with a null field or a ClassCastException, rather than
 * when the row is bound.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

public class AppRecViewHolder extends RecyclerView.ViewHolder {
	
	public RelativeLayout rowLayout;
	public SimpleDraweeView iconView;
	public ImageView usageIcon;
	public ImageView batteryIcon;
	public ImageView dataIcon;
	public ImageView ramIcon;
	public TextView appNameText;
	public TextView rankText;
	public ImageView trendingArrow;
	public TextView reviewsText;
	public TextView trendingRankText;
	public Button getButton;
	public LinearLayout starHolder;
	public LinearLayout metricIconHolder;
	public CardView cardView;
	public View helpOverlayOne;
	public View helpOverlayTwo;
	public View helpOverlayThree;
	public boolean highlighted;
	
	public AppRecViewHolder(View view, Context c) {
		super(view);
		highlighted = false;
		
        rowLayout = (RelativeLayout) view.findViewById(ViewIds.rec_row_layout);
        iconView = (SimpleDraweeView) view.findViewById(ViewIds.app_rec_icon);
        usageIcon = (ImageView) view.findViewById(ViewIds.app_rec_usage);
        batteryIcon = (ImageView) view.findViewById(ViewIds.app_rec_battery);
        dataIcon = (ImageView) view.findViewById(ViewIds.app_rec_data);
        ramIcon = (ImageView) view.findViewById(ViewIds.app_rec_ram);
        appNameText = (TextView) view.findViewById(ViewIds.app_name);
        rankText = (TextView) view.findViewById(ViewIds.rank);
        trendingArrow = (ImageView) view.findViewById(ViewIds.trending_arrow);
        reviewsText = (TextView) view.findViewById(ViewIds.reviews);
        trendingRankText = (TextView) view.findViewById(ViewIds.trending_rank);
        getButton = (Button) view.findViewById(ViewIds.get_button);
        starHolder = (LinearLayout) view.findViewById(ViewIds.star_holder);
        metricIconHolder = (LinearLayout) view.findViewById(ViewIds.metric_icon_holder); 
        cardView = (CardView) view.findViewById(ViewIds.card_view);
        // The adapter shows or hides the three help overlays together, according to the saved help
        // preference.
        helpOverlayOne = (View) view.findViewById(ViewIds.help_overlay_one);
        helpOverlayTwo = (View) view.findViewById(ViewIds.help_overlay_two);
        helpOverlayThree = (View) view.findViewById(ViewIds.help_overlay_three);

        // Scaling runs once, when the holder is created, so recycled rows keep their scaled sizes.
        // The 720×1280 point is the reference size given to ViewScaler, the same one the adapter
        // passes for each star image.
        ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(c), new Point(720, 1280));
		
	}

}
