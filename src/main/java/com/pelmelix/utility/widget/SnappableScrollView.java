/*
 * Horizontal scroll view that pages through a list of views. setFeatureItems wraps the views in
 * one horizontal LinearLayout child, then installs a touch listener and a gesture detector. The
 * touch listener, the detector and this view share the currentPage, featureItems and listener
 * fields. Page offsets are the page index times this view's measured width, so each item is
 * expected to be as wide as the view.
 */
package com.pelmelix.utility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelmelix.utility.listener.PageListener;

import java.util.ArrayList;

public class SnappableScrollView extends HorizontalScrollView{
	GestureDetector gestureDetector;
	ArrayList<View> featureItems = null;
	/**
	 * Index of the page last snapped to; both the fling listener and the touch listener write it.
	 */
	int currentPage = 0;

	PageListener listener = null;

	public SnappableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SnappableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SnappableScrollView(Context context) {
		super(context);
	}

	public void setFeatureItems(ArrayList<View> featureItems) {
		// HorizontalScrollView accepts a single direct child, so the old wrapper is removed before
		// the new one is added.
		this.removeAllViews();
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(layout);

		this.featureItems = featureItems;
		for(int i = 0; i < featureItems.size(); i++){
			layout.addView(featureItems.get(i));
		}
		// Each call builds a new touch listener and gesture detector, and currentPage is left as
		// it was.
		this.setOnTouchListener(new SnappableTouchListener(this));
		gestureDetector = new GestureDetector(new FlingGestureListener(this));
	}

	public void setSnappableScrollViewListener(PageListener listener){
		this.listener = listener;
	}
}
