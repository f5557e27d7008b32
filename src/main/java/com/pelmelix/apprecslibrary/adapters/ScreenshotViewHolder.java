/*
 * Holds the single Fresco image view of a screenshot cell, looked up once by its id so
 * ScreenshotsAdapter can set its size, scaling and URI on each bind.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmelix.devicemonitorlibrary.ViewIds;

public class ScreenshotViewHolder extends RecyclerView.ViewHolder {
	
	public SimpleDraweeView screenshotView;
	
	public ScreenshotViewHolder(View view, Context c) {
		super(view);
		
        screenshotView = (SimpleDraweeView) view.findViewById(ViewIds.screenshot_stub);
		
	}

}
