package com.pelmelix.apprecslibrary.ui;

import android.view.View;

/**
 * Index 0 must match the popular case in refreshView.
 */
class PopularTabClickListener implements View.OnClickListener {

    final AppRecsTabHolderFragment fragment;

    PopularTabClickListener(AppRecsTabHolderFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(0);
    }
}
