/*
 * Launches the app shown in the details fragment, after logging the click with the same attribute
 * arrays as GetAppClickListener.
 */
package com.pelmelix.apprecslibrary.ui;

import android.content.Intent;
import android.view.View;

class OpenAppClickListener implements View.OnClickListener {

    final AppDetailsFragment fragment;

    OpenAppClickListener(AppDetailsFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View v) {
        // Track event
        fragment.deviceMonitor.utils.logEventWithArrays("OpenAppFromDetails", new String[]{"AppName", "AppUsage",
                        "AppBattery", "AppData", "AppRAM", "AppStarRating", "AppReviewCount",
                        "InstallCount", "LastUpdated"},
                new String[]{fragment.selectedApp.label, fragment.usageColor, fragment.batteryColor,
                        fragment.dataColor, fragment.ramColor,
                        String.valueOf(fragment.selectedApp.share),
                        String.valueOf(fragment.selectedApp.reviewCount),
                        fragment.selectedApp.sourceId, fragment.selectedApp.sourceName});
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; in that case the click only logs the event.
        Intent launchIntent = fragment.getActivity().getPackageManager().
                getLaunchIntentForPackage(fragment.selectedApp.packageName);
        if (launchIntent != null) {
            fragment.getActivity().startActivity(launchIntent);
        }
    }
}
