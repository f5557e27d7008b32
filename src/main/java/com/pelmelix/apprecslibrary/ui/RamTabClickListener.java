package com.pelmelix.apprecslibrary.ui;

import android.view.View;

/**
 * Index 3 must match the RAM case in refreshView.
 */
class RamTabClickListener implements View.OnClickListener {

    final AppRecsTabHolderFragment fragment;

    RamTabClickListener(AppRecsTabHolderFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(3);
    }
}
