/*
 * Scales a view tree in place by one factor, recursing into every child of each ViewGroup. For
 * each view it scales explicit layout sizes, margins, padding and text size. scaleViewToFit
 * chooses the largest factor that keeps size within maxSize on both axes.
 */
package com.pelmelix.utility;

import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewScaler {
	public static void scaleView(View view, float scale) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		if(layoutParams != null) {
			// MATCH_PARENT, FILL_PARENT and WRAP_CONTENT are negative markers rather than sizes,
			// so only explicit pixel sizes are scaled. Casting truncates, so 45 px at 0.5 becomes
			// 22.
			if(layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT &&
					layoutParams.width != ViewGroup.LayoutParams.FILL_PARENT &&
					layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {

				layoutParams.width = (int)((float)layoutParams.width * scale);
			}

			if(layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT &&
					layoutParams.height != ViewGroup.LayoutParams.FILL_PARENT &&
					layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {

				layoutParams.height = (int)(layoutParams.height * scale);
			}

			if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
				// Compound assignment on an int truncates the scaled float back to an int.
				marginParams.leftMargin *= scale;
				marginParams.rightMargin *= scale;
				marginParams.topMargin *= scale;
				marginParams.bottomMargin *= scale;
			}

			// Setting the params again makes the view pick up the changed values.
			view.setLayoutParams(layoutParams);
		}

		view.setPadding((int)(view.getPaddingLeft() * scale), (int)(view.getPaddingTop() * scale),
						(int)(view.getPaddingRight() * scale), (int)(view.getPaddingBottom() * scale));

		if(view instanceof TextView) {
			TextView text = (TextView)view;
			float size = text.getTextSize() * scale;
			// getTextSize returns pixels, so the new size is set in pixels to avoid applying
			// density a second time.
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}

		if(view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for(int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i), scale);
			}
		}
	}

	public static void scaleViewToFit(View view, Point maxSize, Point size) {
		scaleView(view, getScaleFactor(maxSize, size));
	}

	public static float getScaleFactor(Point maxSize, Point size) {
		// Takes the smaller ratio of the two axes. For example, maxSize 1080x1920 and size
		// 720x1600 give min(1.5, 1.2) = 1.2. A zero component in size makes that ratio infinite in
		// float division.
		return Math.min((float)maxSize.x / (float)size.x, (float)maxSize.y / (float)size.y);
	}
}
