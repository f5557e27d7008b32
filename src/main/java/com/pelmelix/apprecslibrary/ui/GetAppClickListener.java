package com.pelmelix.apprecslibrary.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Sends the user to the store page of the app shown in the details fragment, after logging the
 * click with the app's attributes.
 */
class GetAppClickListener implements View.OnClickListener {

    final AppDetailsFragment fragment;

    GetAppClickListener(AppDetailsFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View v) {
        // Track event
        fragment.deviceMonitor.utils.logEventWithArrays("GetAppFromDetails", new String[]{"AppName", "AppUsage",
                        "AppBattery", "AppData", "AppRAM", "AppStarRating", "AppReviewCount",
                        "InstallCount", "LastUpdated"},
                new String[]{fragment.selectedApp.label, fragment.usageColor, fragment.batteryColor,
                        fragment.dataColor, fragment.ramColor,
                        String.valueOf(fragment.selectedApp.share),
                        String.valueOf(fragment.selectedApp.reviewCount),
                        fragment.selectedApp.sourceId, fragment.selectedApp.sourceName});
        String packageName = fragment.selectedApp.packageName;
        // Tries the store app's market: URI first. If no activity handles that scheme,
        // ActivityNotFoundException falls back to the Play Store web page for the same package.
        try {
            fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            packageName)));
        }
    }
}
