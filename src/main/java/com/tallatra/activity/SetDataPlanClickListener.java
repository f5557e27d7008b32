/*
 * Next and Finish button of the two-page data plan setup. On the first page it normalizes and
 * checks the data limit field, then either finishes at once for unlimited data or moves to page
 * two; on page two every click finishes.
 */
package com.tallatra.activity;

import android.view.View;
import android.widget.Toast;

import com.pelmelix.truebooster.R;

class SetDataPlanClickListener implements View.OnClickListener {
    final SetDataPlanActivity activity;

    SetDataPlanClickListener(SetDataPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.onFirstPage) {
            // An empty or unparsable field becomes "0" so parseDouble does not throw; with unlimited
            // off, that 0 shows the toast.
            if (activity.dataLimitText.getText().toString()
                    .equalsIgnoreCase("")) {
                activity.dataLimitText.setText("0");
            }
            try {
                Double.parseDouble(activity.dataLimitText.getText().toString());
            } catch (NumberFormatException e) {
                activity.dataLimitText.setText("0");
            }
            // A limit of 0 or less is rejected only while unlimited is off; for example "0" with
            // unlimited on passes and goes straight to onFinishClicked.
            if (Double.parseDouble(activity.dataLimitText.getText().toString()) <= 0
                    && !activity.unlimitedDataToggle
                    .isChecked()) {
                Toast.makeText(
                        activity,
                        activity
                                .getString(R.string.no_data_limit_set),
                        Toast.LENGTH_LONG).show();
            } else {
                // onFirstPage is cleared before either path, so a later click after showPageTwo
                // takes the else branch and finishes.
                activity.onFirstPage = false;
                if (activity.unlimitedDataToggle
                        .isChecked()) {
                    activity.onFinishClicked();
                } else {
                    activity.deviceMonitorTracker.utils.logEvent("DataNext");
                    activity.showPageTwo();

                }
            }
        } else {
            activity.onFinishClicked();
        }
    }
}
