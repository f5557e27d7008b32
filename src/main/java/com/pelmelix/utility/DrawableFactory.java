/*
 * Builds button backgrounds and progress bar drawables from color resource IDs and a corner-radius
 * array. On API 21 and up, createRippleBackground loads ViewCreatorUtilityLollipop by reflection
 * and calls its static createRippleDrawable. On older APIs, or when that lookup or call throws, it
 * falls back to a pressed/focused state list of two rounded GradientDrawables. The rounded and
 * stroked variants both start from createRoundedDrawable.
 */
package com.pelmelix.utility;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

public class DrawableFactory {
	public static Drawable createRippleBackground(Resources res, int fillColorId, int statePressColor, int
			rippleColorId, int maskColorId, float[] rounding) {
		Drawable drawable;

		if(Build.VERSION.SDK_INT < 21) {
			drawable = createStateDrawable(res, fillColorId, statePressColor, rounding);
		} else {
			try {
				// Reflection means the class is not referenced directly here. Any exception,
				// including a missing class or method, falls through to the state drawable.
				Class<?> lollipopCreatorClass = Class.forName("com.pelmelix.utility.ViewCreatorUtilityLollipop");
				Method createRippleDrawable = lollipopCreatorClass.getMethod("createRippleDrawable", Resources.class, int.class,
																			 int.class, int.class, float[].class);
				drawable = (Drawable)createRippleDrawable.invoke(null, res, fillColorId, rippleColorId, maskColorId,
																 rounding);
			} catch(Exception e) {
				e.printStackTrace();
				drawable = createStateDrawable(res, fillColorId, statePressColor, rounding);
			}
		}

		return drawable;
	}

	public static Drawable createBackground(Resources res, int fillColorId, int rippleColorId, int
			maskColorId, float[] rounding) {
		// The ripple color ID is passed twice, so it also serves as the pressed color if the
		// fallback state drawable is built.
		return createRippleBackground(res, fillColorId, rippleColorId, rippleColorId, maskColorId, rounding);
	}

	public static GradientDrawable createRoundedDrawable(Resources res, int colorId, float[] rounding) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(res.getColor(colorId));
		drawable.setCornerRadii(rounding);

		return drawable;
	}

	public static GradientDrawable createStrokedDrawable(Resources res, int colorId, float[] rounding,
														 int strokeSize, int strokeColor) {
		GradientDrawable drawable = createRoundedDrawable(res, colorId, rounding);
		// strokeSize is passed as the stroke width, while strokeColor is a resource ID that is
		// resolved through res.
		drawable.setStroke(strokeSize, res.getColor(strokeColor));

		return drawable;
	}

	public static StateListDrawable createStateDrawable(Resources res, int fillColorId, int
			statePressColorId, float[] rounding) {
		GradientDrawable unPressed = createRoundedDrawable(res, fillColorId, rounding);
		GradientDrawable pressed = createRoundedDrawable(res, statePressColorId, rounding);
		StateListDrawable drawable = createStateList(pressed, unPressed);

		return drawable;
	}

	/**
	 * StateListDrawable uses the first matching entry, so the empty state set must come last as
	 * the catch-all. Pressed and focused both show the pressed drawable.
	 */
	private static StateListDrawable createStateList(Drawable pressed, Drawable unPressed) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, pressed);
		states.addState(new int[]{android.R.attr.state_focused}, pressed);
		states.addState(new int[]{}, unPressed);
		return states;
	}

	public static ProgressBar styleProgressBar(Resources res, ProgressBar bar, int colorR, int bgColor, float[]
			rounding) {
		// rounding sets the outer radii; null inset and inner radii give a solid rounded
		// rectangle.
		ShapeDrawable progressDrawable = new ShapeDrawable(new RoundRectShape(rounding, null, null));
		Paint progPaint = progressDrawable.getPaint();
		progPaint.setColor(res.getColor(colorR));

		// Clipped horizontally from the left, so the visible width follows the bar's progress
		// level.
		ClipDrawable progress = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		bar.setProgressDrawable(progress);

		ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(rounding, null, null));
		Paint bgPaint = bg.getPaint();
		bgPaint.setColor(res.getColor(bgColor));

		// The track uses the same rounding, so the filled part and the track share their corners.
		bar.setBackgroundDrawable(bg);

		return bar;
	}
}
