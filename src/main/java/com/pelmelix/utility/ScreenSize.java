/*
 * Caches the display size in pixels in a static Point, computed once from display metrics and
 * stored with the shorter side as x. Later calls return the same shared Point object.
 */
package com.pelmelix.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenSize {
	static public Point screenSize = new Point(0, 0);

	@SuppressLint("NewApi")
	static public Point getScreenSize(Context context) {
		// A zero on either side means the size is not yet computed. For example, 1920x1080 metrics
		// are stored as x=1080, y=1920. Callers get the shared Point, so changing it changes the
		// cache.
		if(screenSize.x == 0 || screenSize.y == 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;

			Point rawSize = new Point(width, height);
			// Always store in portrait orientation
			if(rawSize.y < rawSize.x) {
				screenSize.y = rawSize.x;
				screenSize.x = rawSize.y;
			} else {
				screenSize.x = rawSize.x;
				screenSize.y = rawSize.y;
			}
		}

		return screenSize;
	}
}
