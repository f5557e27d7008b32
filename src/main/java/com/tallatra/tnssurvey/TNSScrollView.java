/*
 * A ScrollView that calls a BottomReachedListener whenever a scroll change leaves the bottom edge
 * of its last child at or above the visible bottom. The check runs on every scroll change, so the
 * listener can fire many times once the bottom is reached.
 */
package com.tallatra.tnssurvey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class TNSScrollView extends ScrollView
{
	BottomReachedListener bottomReachedListener;
	
	public TNSScrollView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public TNSScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TNSScrollView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
	    // At least one child is required, because with none getChildAt(-1) returns null.
	    View view = (View) getChildAt(getChildCount() - 1);
	    // For a child bottom of 2000, a height of 800 and a scrollY of 1200, diff is 0 and the
	    // listener fires. With scrollY 1100, diff is 100 and it does not.
	    int diff = (view.getBottom() - (getHeight() + getScrollY()));
	    if(diff <= 0 && bottomReachedListener != null)
	    	bottomReachedListener.onBottomReached();

	    super.onScrollChanged(l, t, oldl, oldt);
	}
	
	public BottomReachedListener getOnBottomReachedListener()
	{
		return bottomReachedListener;
	}
	
	public void setOnBottomReachedListener(BottomReachedListener listener)
	{
		this.bottomReachedListener = listener;
	}
}
