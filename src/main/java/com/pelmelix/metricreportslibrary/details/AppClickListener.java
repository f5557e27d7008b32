/*
 * Handles a tap on one row of the apps list. It logs an analytics event with the row's package
 * name, passes the row's uid and app type to the fragment's activity callback when one is set, and
 * then has the fragment's preferences load that uid.
 */
package com.pelmelix.metricreportslibrary.details;

import android.view.View;

import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;

class AppClickListener implements View.OnClickListener {

    final int position;
    final AppListAdapter adapter;

    AppClickListener(AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.fragment.analytics.logEventWithParam("AppDetails", "AppName", ((ReportApplicationListItemVO) this.adapter.apps.get(this.position)).packageName);
        if (this.adapter.fragment.activityCallback != null)
            this.adapter.fragment.activityCallback.onScrolled(((ReportApplicationListItemVO) this.adapter.apps.get(this.position)).uid, ((ReportApplicationListItemVO) this.adapter.apps.get(this.position)).appType);
        this.adapter.fragment.preferences.loadApplication(((ReportApplicationListItemVO) this.adapter.apps.get(this.position)).uid);
    }
}
