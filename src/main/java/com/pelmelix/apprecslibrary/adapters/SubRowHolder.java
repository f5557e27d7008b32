package com.pelmelix.apprecslibrary.adapters;

import android.widget.TextView;

/**
 * Caches the label of one category child row, plus the adapter that created it.
 */
class SubRowHolder {
	
	TextView label;
	final CategoryExpandableAdapter adapter;

	SubRowHolder(CategoryExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
