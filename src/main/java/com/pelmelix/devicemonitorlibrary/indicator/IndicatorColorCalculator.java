package com.pelmelix.devicemonitorlibrary.indicator;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.pelmelix.devicemonitorlibrary.ColorRes;

/**
 * Colours of the battery gauge. The rate category compares the current rate with the average:
 * 1 low, 2 normal, 3 high.
 */
public class IndicatorColorCalculator {

    public int getRateCategory(double positiveRate, double negativeRate) {
        if (positiveRate > negativeRate) {
            return 3;
        }
        return positiveRate < negativeRate ? 1 : 2;
    }

    /**
     * Returns {white, empty, rate colour}: the gauge's disc, remaining arc and level arc (disc and
     * level arc swapped by an inverted indicator); the rate colour also tints the background.
     * While discharging (status 1) a high rate drains fast and shows the high colour; while
     * charging a high rate is good and shows the low colour.
     */
    public int[] getColors(FragmentActivity activity, int level, double positiveRate, double negativeRate, int status) {
        Resources resources = activity.getResources();
        int category = getRateCategory(positiveRate, negativeRate);
        if (status != 1) {
            category = 4 - category;
        }
        int rateColor = category == 3 ? ColorRes.battery_indicator_high_color
                : category == 1 ? ColorRes.battery_indicator_low_color : ColorRes.battery_indicator_normal_color;
        return new int[]{resources.getColor(ColorRes.white),
                resources.getColor(ColorRes.battery_indicator_empty_color), resources.getColor(rateColor)};
    }
}
