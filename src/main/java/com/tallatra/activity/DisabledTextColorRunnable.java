/*
 * Reads SetDataPlanActivity's spinner only when run and recolors its child at index 0; if the
 * spinner has no child yet, the run changes nothing, so it takes effect only once the spinner has
 * laid out its selected view.
 */
package com.tallatra.activity;

import android.widget.TextView;

import com.pelmelix.truebooster.R;

/*
 * Applies the disabled text color to the spinner's selected item view.
 */

class DisabledTextColorRunnable implements Runnable {
    final SetDataPlanActivity activity;

    DisabledTextColorRunnable(SetDataPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView dataLimitMeasuremwntTextView = (TextView) activity.dataLimitMeasurementSpinner
                .getChildAt(0);
        if (dataLimitMeasuremwntTextView != null) {
            dataLimitMeasuremwntTextView.setTextColor(activity
                    .getResources().getColor(
                            R.color.disabled_text_color));
        }
    }
}
