/*
 * Caches the icon and name views of one similar-app row, looked up once when the holder is built.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmelix.devicemonitorlibrary.ViewIds;

public class SimilarAppViewHolder extends RecyclerView.ViewHolder {
	
	public SimpleDraweeView icon;
	public TextView nameLabel;
	final SimilarAppsAdapter adapter;
	
	/**
	 * The context argument is not read by this constructor.
	 */
	public SimilarAppViewHolder(SimilarAppsAdapter adapter,View view,Context context) {
		super(view);
		this.adapter = adapter;
		icon = (SimpleDraweeView) view.findViewById(ViewIds.similar_app_icon);
		nameLabel = (TextView)view.findViewById(ViewIds.similar_app_name);
	}

}
