/*
 * Click handler for the details screen's manage button: it logs a ManageApp event through the
 * scheduler's tracker, then has the fragment open system settings for the app captured when the
 * listener was built.
 */
package com.pelmelix.metricreportslibrary.details;

import android.view.View;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

class ManageClickListener implements View.OnClickListener {
    final AppPerformanceFragment fragment;
    final ApplicationDataVO appData;

    ManageClickListener(AppPerformanceFragment fragment, ApplicationDataVO appData) {
        this.fragment = fragment;
        this.appData = appData;
    }

    @Override
    public void onClick(View v) {
        this.fragment.reportScheduler.eventLogger.logEvent("ManageApp");
        this.fragment.openAppSettings(this.appData.package_name);
    }
}
