/*
 * Opens the category picker on click. It logs a CategoryFilter event first and does nothing when
 * the host activity is not a StatusListener.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    final AppRecsTabHolderFragment fragment;

    CategoryClickListener(AppRecsTabHolderFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View v) {
        if(fragment.listener != null) {
            fragment.transmitScheduler.utils.logEvent("CategoryFilter");
            fragment.listener.onOpenCategories();
        }
    }
}
