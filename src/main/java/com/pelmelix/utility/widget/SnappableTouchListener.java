/*
 * Sends every touch on the scroll view through its gesture detector first. If no fling consumed
 * the event, lifting or cancelling the touch snaps the view to the nearest page.
 */
package com.pelmelix.utility.widget;

import android.view.MotionEvent;
import android.view.View;

class SnappableTouchListener implements View.OnTouchListener{

	final SnappableScrollView scrollView;

	SnappableTouchListener(SnappableScrollView scrollView){
		this.scrollView = scrollView; 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(scrollView.gestureDetector.onTouchEvent(event)){
			return true;
		}else if (event.getAction() == MotionEvent.ACTION_UP ||
				event.getAction() == MotionEvent.ACTION_CANCEL){
			int scrollX = scrollView.getScrollX();
			int featureWidth = v.getMeasuredWidth();
			// Rounds to the nearest page. With width 720 and scrollX 1000, (1000 + 360) / 720 = 1,
			// so the view snaps to x = 720. This snap does not notify the PageListener.
			scrollView.currentPage = ((scrollX + (featureWidth/2))/featureWidth);
			int newX = (scrollView.currentPage * featureWidth);
			scrollView.smoothScrollTo(newX, 0);
			return true;
		}else{
			// Returning false lets HorizontalScrollView handle drags and moves as it normally
			// would.
			return false;
		}
	};
}
