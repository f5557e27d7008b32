/*
 * Survey screen back button that calls onBackPressed directly, so it behaves like the system back
 * key.
 */
package com.tallatra.activity;

import android.view.View;

class SurveyBackClickListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyBackClickListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
