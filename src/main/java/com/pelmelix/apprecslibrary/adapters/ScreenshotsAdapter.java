/*
 * Feeds a RecyclerView with one cell per screenshot URL of a single app record. The URL list is
 * the record's keywords list itself, not a copy, so its size is the item count. Each bind sizes
 * and loads the image, logs a scroll event at the last cell and attaches a ScreenshotClickListener
 * that carries the cell's position.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.pelmelix.apprecslibrary.e.AppSelectionListener;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;

import java.util.ArrayList;

public class ScreenshotsAdapter extends RecyclerView.Adapter {
	
	private ArrayList<String> screenshotUrls;
	private Activity activity;
	/**
	 * Shared NetworkManager instance whose pendingRecords stack ScreenshotClickListener updates.
	 */
	NetworkManager navigator;
	AppRecord app;
	AppSelectionListener callback;
	TransmitScheduler analytics;
	
	public ScreenshotsAdapter(Activity activity, AppRecord app) {
		
		this.activity = activity;
		callback = (AppSelectionListener) activity;
		screenshotUrls = app.keywords;
		navigator = NetworkManager.getInstance(activity);	
		analytics = TransmitScheduler.getInstance();
		this.app = app;		
        
	}
    
    public int getItemCount() {
        return screenshotUrls.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    		ScreenshotViewHolder holder = inflateViewHolder(parent, viewType);        
    		return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScreenshot((ScreenshotViewHolder) holder, position);
        
    }

	public void bindScreenshot(ScreenshotViewHolder holder, int position) {
		
		// Reaching the last screenshot counts as a full scroll
		if(position +1 == screenshotUrls.size()) {
			// Fires each time the last cell is bound, so scrolling away and back logs again; with
			// three URLs it fires at position 2.
			analytics.utils.logEvent("ScreenshotsScroll");
		}

		String screenshotUrl = screenshotUrls.get(position);
		// Each cell gets a fixed 400×600 pixel size, not scaled to the screen, with CENTER_CROP
		// filling it and 10 pixels of left padding.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, 600);				
		holder.screenshotView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		
		holder.screenshotView.setLayoutParams(params);
		holder.screenshotView.setPadding(10, 0, 0, 0);
		holder.screenshotView.setImageURI(Uri.parse(screenshotUrl));
		  
		// A new listener is made on every bind, so a recycled holder reports its current position.
		holder.screenshotView.setOnClickListener(new ScreenshotClickListener(this, position));
        holder.itemView.setTag(screenshotUrl);
        
	}
	
	public ScreenshotViewHolder inflateViewHolder(ViewGroup parent,
			int viewType) {
		
		View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.screenshot_layout, parent, false);
        	ScreenshotViewHolder holder = new ScreenshotViewHolder(view, activity);
        	
        	return holder;
        	
	}
}
