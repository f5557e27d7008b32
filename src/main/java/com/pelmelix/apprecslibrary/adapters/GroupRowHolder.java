/*
 * Caches the label and arrow of one category group row, plus the adapter that created it.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupRowHolder {
	
	TextView label;
	public ImageView arrow;
	final CategoryExpandableAdapter adapter;

	public GroupRowHolder(CategoryExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
