/*
 * Click listener tied to one card index: each click logs an event that carries the index as a
 * string, then calls the panel's page listener if one is set.
 */
package com.pelmelix.recoverystats;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final RecoveryStatsPanel owner;
    final int pageIndex;

    PageClickListener(RecoveryStatsPanel sender, int i) {
        owner = sender;
        pageIndex = i;
    }

    @Override
    public void onClick(View v) {
        owner.tracker.utils.logEventWithTwoParams("SliderView", "page",
                Integer.toString(pageIndex), "Activity", "Home");
        if (owner.pageListener != null)
            owner.pageListener.onSliderClick();
    }
}
