/*
 * Inverts the transportation toggle on each tap without touching any other survey toggle, so it
 * can be on together with the rest.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyTransportationToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyTransportationToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.transportationToggle.setChecked(!activity
                .transportationToggle.isChecked());
    }
}
