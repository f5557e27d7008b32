/*
 * Picks a three-color palette (outer, middle, inner) for a circle display from color resources,
 * where only the inner color varies. Two classifiers turn their input into a code 1, 2 or 3:
 * classifyRatio compares a ratio with a threshold, and classifyLevel combines a charge percentage
 * with plugged-in state. getCircleColors and getThresholdColors each run one classifier and map
 * its code to the inner color, so the returned array always has three entries in the same order.
 */
package com.pelmelix.devicemonitorlibrary.circle;

import android.content.Context;
import android.util.Log;

import com.pelmelix.devicemonitorlibrary.ColorRes;

public class CircleColorHelper {

    public CircleColorHelper() {

    }

    /**
     * Bands reach 35% either side of the threshold, with both bounds in the middle band: with
     * threshold 10, ratio 13.6 gives 1, 6.4 gives 3, and 6.5 or 13.5 give 2.
     */
    public int classifyRatio(double ratio, double threshold) {
            if(ratio > (threshold * 1.35)) {
                return 1;
            } else if(ratio < (threshold * .65)) {
                return 3;
            } else {
                return 2;
            }
    }

    /**
     * The codes flip with plug state at both ends: 80 unplugged gives 1, 80 plugged gives 3, 20
     * plugged gives 1, 20 unplugged gives 3; 31 to 69 gives 2 either way.
     */
    public int classifyLevel(int percentage, boolean plugged_in) {
        if(percentage >= 70) {
            if(plugged_in) {
                return 3;
            } else {
                return 1;
            }
        } else if(percentage > 30) {
            return 2;
        } else {
            if(plugged_in) {
                return 1;
            } else {
                return 3;
            }
        }
    }

    public int [] getCircleColors(Context context, int percentage, double ratio, double threshold, int id) {
        int inner_circle_color_up;
        int inner_circle_color_down;

        // id 1 keeps high as "up" and low as "down"; any other id swaps them, so the same
        // classification shows the opposite inner color.
        if(id == 1) {
            inner_circle_color_up = context.getResources().getColor(ColorRes.inner_circle_high);
            inner_circle_color_down = context.getResources().getColor(ColorRes.inner_circle_low);
        } else {
            inner_circle_color_up = context.getResources().getColor(ColorRes.inner_circle_low);
            inner_circle_color_down = context.getResources().getColor(ColorRes.inner_circle_high);
        }
        int outer_circle_color = context.getResources().getColor(ColorRes.primary_circle_color);
        int middle_circle_color = context.getResources().getColor(ColorRes.secondary_circle_color);
        int inner_circle_color_even = context.getResources().getColor(ColorRes.inner_circle_normal);

        int[] colors;

        // A full 100 percent skips the ratio check and always shows the normal inner color.
        if(percentage == 100) {
            colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_even};
        } else {
            switch(classifyRatio(ratio, threshold)) {
                case 1:
                    // Code 1 (ratio well above the threshold) takes the "down" color, which is
                    // inner_circle_low when id is 1.
                    colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_down};
                    break;
                case 2:
                    colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_even};
                    break;
                case 3:
                    colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_up};
                    break;
                default:
                    colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_even};
                    break;
            }
        }
        return colors;
    }

    public int[] getThresholdColors(Context context, int percentage, boolean plugged_in) {
        int outer_circle_color = context.getResources().getColor(ColorRes.primary_circle_color);
        int middle_circle_color = context.getResources().getColor(ColorRes.secondary_circle_color);
        int inner_circle_color_down = context.getResources().getColor(ColorRes.inner_circle_low);
        int inner_circle_color_even = context.getResources().getColor(ColorRes.inner_circle_normal);
        int inner_circle_color_up = context.getResources().getColor(ColorRes.inner_circle_high);
        Log.d("PERFORANCE", "checkthreshold = "+classifyLevel(percentage, plugged_in));
        int[] colors;

        // Example: 80 percent unplugged classifies as 1 and yields inner_circle_low; 80 percent
        // plugged in yields inner_circle_high.
        switch(classifyLevel(percentage, plugged_in)) {
            case 1:
                colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_down};
                break;
            case 2:
                colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_even};
                break;
            case 3:
                colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_up};
                break;
            default:
                colors = new int[]{outer_circle_color, middle_circle_color, inner_circle_color_even};
                break;
        }
        return colors;
    }
}
