/*
 * Click handler that logs an "AutoClean" event on the fragment's analytics and starts auto clean
 * when the fragment has a cleaner callback.
 */
package com.pelmelix.battery.ui;

import android.view.View;

class AutoCleanClickListener implements View.OnClickListener{
    final CleanerFragment fragment;

    AutoCleanClickListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.analytics.utils.logEvent("AutoClean");
        if(fragment.cleanerCallback != null)
            fragment.cleanerCallback.startAutoClean();
    }
}
