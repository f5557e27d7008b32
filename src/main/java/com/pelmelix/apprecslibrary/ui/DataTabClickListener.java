/*
 * Click handler for the data tab button. It selects page 2 through selectTab, which records the
 * index.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;

class DataTabClickListener implements View.OnClickListener {

    final AppRecsTabHolderFragment fragment;

    DataTabClickListener(AppRecsTabHolderFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(2);
    }
}
