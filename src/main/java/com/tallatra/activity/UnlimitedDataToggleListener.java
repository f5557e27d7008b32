/*
 * Reacts to taps on the unlimited data toggle of the data plan screen, after the toggle has
 * already changed state. It logs the new state, then switches the screen between two modes: with
 * unlimited on, page two and the separator are hidden, the button reads Finish, and the limit
 * inputs are grayed out and disabled; with it off, they are restored to primary colors, shown and
 * enabled again, and the button reads Next.
 */
package com.tallatra.activity;

import android.view.View;
import android.widget.TextView;

import com.pelmelix.truebooster.R;

class UnlimitedDataToggleListener implements View.OnClickListener {
    final SetDataPlanActivity activity;

    UnlimitedDataToggleListener(SetDataPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deviceMonitorTracker.utils.logEventWithParam("UnlimitedData",
                "isChecked", Boolean.toString(activity.unlimitedDataToggle
                .isChecked()));
        // The button text matches SetDataPlanClickListener: with unlimited on, its first-page
        // click goes straight to onFinishClicked, so Finish is shown; otherwise it moves to page
        // two, so Next is shown.
        if (activity.unlimitedDataToggle.isChecked()) {
            activity.pageTwoLayout.setVisibility(View.GONE);
            activity.lineSeparator.setVisibility(View.GONE);
            activity.nextButtonText
                    .setText(activity.context.getString(R.string.caps_finish));
            activity.dataPlanQuestionText.setTextColor(activity
                    .getResources().getColor(R.color.disabled_text_color));
            activity.dataLimitText.setTextColor(activity
                    .getResources().getColor(R.color.disabled_text_color));
            activity.dataLimitText.setHintTextColor(activity
                    .getResources().getColor(R.color.disabled_text_color));
            // getChildAt(0) is the spinner's displayed selection view and is null before the
            // spinner has laid out; the null check then skips recoloring it.
            TextView dataLimitMeasuremwntTextView = (TextView) activity.dataLimitMeasurementSpinner
                    .getChildAt(0);
            if (dataLimitMeasuremwntTextView != null) {
                dataLimitMeasuremwntTextView.setTextColor(activity
                        .getResources().getColor(
                                R.color.disabled_text_color));
            }
            activity.perMonthText.setTextColor(activity
                    .getResources().getColor(R.color.disabled_text_color));
            // Disabling the field and spinner stops edits while unlimited is on; the typed limit
            // is kept but the next click ignores it, since the toggle is checked.
            activity.dataLimitText.setEnabled(false);
            activity.dataLimitMeasurementSpinner.setEnabled(false);
        } else {
            activity.nextButtonText
                    .setText(activity.context.getString(R.string.caps_next));
            activity.pageTwoLayout.setVisibility(View.VISIBLE);
            activity.lineSeparator.setVisibility(View.VISIBLE);
            activity.dataPlanQuestionText.setTextColor(activity
                    .getResources().getColor(R.color.text_color_primary));
            activity.dataLimitText.setTextColor(activity
                    .getResources().getColor(R.color.text_color_primary));
            activity.dataLimitText.setHintTextColor(activity
                    .getResources().getColor(R.color.text_color_primary));
            TextView dataLimitMeasuremwntTextView = (TextView) activity.dataLimitMeasurementSpinner
                    .getChildAt(0);
            if (dataLimitMeasuremwntTextView != null) {
                dataLimitMeasuremwntTextView.setTextColor(activity
                        .getResources().getColor(
                                R.color.text_color_primary));
            }
            activity.perMonthText.setTextColor(activity
                    .getResources().getColor(R.color.text_color_primary));
            activity.dataLimitText.setEnabled(true);
            activity.dataLimitMeasurementSpinner.setEnabled(true);
        }
    }
}
