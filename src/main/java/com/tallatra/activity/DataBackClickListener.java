/*
 * Back button of the data plan screen: it logs "DataBack" through the SetDataPlanActivity's
 * analytics, then finishes the separately passed activity and plays the flip-out and slide-out
 * transition.
 */
package com.tallatra.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmelix.truebooster.R;

class DataBackClickListener implements View.OnClickListener {
    final SetDataPlanActivity dataPlanActivity;
    final AppCompatActivity activity;

    DataBackClickListener(SetDataPlanActivity dataPlanActivity, AppCompatActivity activity) {
        this.dataPlanActivity = dataPlanActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dataPlanActivity.appController.analytics.logEvent("DataBack");
        // overridePendingTransition comes after finish so the given animations apply to this
        // closing transition.
        activity.finish();
        activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
    }
}
