/*
 * Click handler that saves the data plan by calling savePlan on the fragment it was built with.
 */
package com.pelmelix.battery.ui;

import android.view.View;

class SaveButtonClickListener implements View.OnClickListener {
    final EditDataPlanFragment fragment;

    SaveButtonClickListener(EditDataPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.savePlan();

    }
}
