/*
 * Builds ripple drawables whose content layer comes from DrawableFactory, either rounded or
 * rounded and stroked.
 */
package com.pelmelix.utility;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public class ViewCreatorUtilityLollipop {

    /**
     * RippleDrawable needs API level 21, and the annotation only silences lint, so callers must
     * check the version.
     */
    @SuppressLint("NewApi")
    public static Drawable createRippleDrawable(Resources res, int fillColor, int rippleColor, int mask, float[] cornerRadii) {
        // A single empty state set matches every view state, so the ripple always uses the one
        // rippleColor resource; mask is a drawable resource that bounds the ripple.
        ColorStateList colorStateList = new ColorStateList(new int[][] { new int[] { } },
                new int[] { res.getColor(rippleColor) });

        return new RippleDrawable(colorStateList, DrawableFactory.createRoundedDrawable(res, fillColor, cornerRadii), res.getDrawable(mask));
    }

    @SuppressLint("NewApi")
    public static Drawable createRippleDrawable(Resources res, int fillColor, int rippleColor, int mask, float[] cornerRadii, int strokeColor, int strokeWidth) {
        ColorStateList colorStateList = new ColorStateList(new int[][] { new int[] { } },
                new int[] { res.getColor(rippleColor) });

        return new RippleDrawable(colorStateList, DrawableFactory.createStrokedDrawable(res, fillColor, cornerRadii, strokeColor, strokeWidth), res.getDrawable(mask));
    }
}
