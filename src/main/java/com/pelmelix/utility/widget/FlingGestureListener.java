/*
 * Turns quick horizontal flings on a SnappableScrollView into moves of exactly one page. It reads
 * and writes the view's package-private currentPage, featureItems and listener fields directly,
 * scrolls smoothly to the new page's offset and then notifies the PageListener.
 */
package com.pelmelix.utility.widget;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener{

	final SnappableScrollView scrollView;

	FlingGestureListener(SnappableScrollView scrollView){
		this.scrollView = scrollView; 
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try{
			// A swipe counts as a fling only if the finger travelled more than 5 px to the left
			// and the horizontal speed is above 300. In that case it advances one page, clamped at
			// the last index: with 3 items, page 1 goes to 2, and page 2 stays at 2.
			if (e1.getX() - e2.getX() > 5 && Math.abs(velocityX) > 300) {
				// The page width is the scroll view's own width, so page n sits at x = n * width,
				// for example 2 * 720 = 1440.
				int featureWidth = scrollView.getMeasuredWidth();
				scrollView.currentPage = ( scrollView.currentPage < ( scrollView.featureItems.size() - 1) ) ? scrollView.currentPage + 1 : ( scrollView.featureItems.size() - 1);
				scrollView.smoothScrollTo((scrollView.currentPage * featureWidth), 0);
				if(scrollView.listener != null){
					scrollView.listener.onPageSelected(scrollView.currentPage);
				}
				return true;
			} else if (e2.getX() - e1.getX() > 5 && Math.abs(velocityX) > 300) {
				int featureWidth = scrollView.getMeasuredWidth();
				scrollView.currentPage = ( scrollView.currentPage > 0 ) ? scrollView.currentPage - 1 : 0;
				scrollView.smoothScrollTo((scrollView.currentPage * featureWidth), 0);
				if(scrollView.listener != null){
					scrollView.listener.onPageSelected(scrollView.currentPage);
				}
				return true;
			}
		}catch(Exception e){
			Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
		}
		// Returning false lets SnappableTouchListener apply its own nearest-page snap when the
		// finger is released.
		return false;
	}
}
