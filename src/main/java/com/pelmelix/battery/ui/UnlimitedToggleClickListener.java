/*
 * Click handler that flips the fragment's unlimited-data toggle; the checked state reaches the
 * plan only when savePlan runs.
 */
package com.pelmelix.battery.ui;

import android.view.View;

class UnlimitedToggleClickListener implements View.OnClickListener {
    final EditDataPlanFragment fragment;

    UnlimitedToggleClickListener(EditDataPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.unlimitedToggle.setChecked(!fragment.unlimitedToggle.isChecked());

    }
}
