/*
 * Mirror of the latinoNo listener: each tap flips latinoYes, and when it ends up on, latinoNo is
 * cleared so the two answers are not both checked by this tap.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyLatinoYesToggleListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyLatinoYesToggleListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.latinoYesToggle.setChecked(!activity.latinoYesToggle
                .isChecked());
        if (activity.latinoYesToggle.isChecked()) {
            activity.latinoNoToggle.setChecked(false);
        }
    }
}
