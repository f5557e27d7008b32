/*
 * Shows the links in an AppRecord as a RecyclerView list of similar apps, each row with an icon
 * and a name. onCreateViewHolder inflates and scales a row, and onBindViewHolder fills it from the
 * LinkInfo at that position and attaches a click listener. That listener logs the tap and forwards
 * it to the hosting activity, which the constructor casts to AppSelectionListener.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmelix.apprecslibrary.e.AppSelectionListener;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.g.LinkInfo;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.ArrayList;

public class SimilarAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	AppSelectionListener listener;
	private Activity activity;
	TransmitScheduler tracker;

	private ArrayList<LinkInfo> similarApps;
	private AppRecord appDetails;
	
	public SimilarAppsAdapter(Activity activity,AppRecord appDetails)
	{
		this.activity=activity;
		this.appDetails=appDetails;
		// Holds the same list object as appDetails.links, not a copy, so changes made to either
		// one are seen by the other.
		this.similarApps=appDetails.links;
		// The activity must implement AppSelectionListener, or this cast throws ClassCastException
		// when the adapter is built.
		listener=(AppSelectionListener)activity;
		tracker = TransmitScheduler.getInstance();

	}
	
	@Override
	public int getItemCount() {
		return similarApps.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createSimilarAppHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The cast holds because createSimilarAppHolder always returns a SimilarAppViewHolder,
		// whatever the viewType.
		bindSimilarApp((SimilarAppViewHolder)holder, position);
	}
	
	public void bindSimilarApp(SimilarAppViewHolder holder, int position)
	{
		LinkInfo app=similarApps.get(position);
		// Rewrites the stored thumbnail in place: "...=w300" becomes "...=w100". On a later bind
		// the text no longer matches, so replace leaves it unchanged.
		app.thumbnail=app.thumbnail.replace("=w300", "=w100");
		holder.icon.setImageURI(Uri.parse(app.thumbnail));
		holder.nameLabel.setText(app.label);
		holder.itemView.setTag(app);
		// The listener keeps the LinkInfo for this position, so a tap reports the app that was
		// last bound to the row.
		holder.itemView.setOnClickListener(new SimilarAppClickListener(this,app));
	}
	
	public SimilarAppViewHolder createSimilarAppHolder(ViewGroup parent, int viewType)
	{
		View view=LayoutInflater.from(parent.getContext()).inflate(LayoutResources.similar_app, parent, false);
		ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(activity),new Point(720,1280));
		return new SimilarAppViewHolder(this, view,activity);
	}
}
