package com.pelmelix.metricreportslibrary.listeners;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

/***
 * Callback for ApplicationData
 */
public interface ApplicationDataCallback {

    /***
     * Receives application data.
     * @param app received application data
     */
    void onApplicationData(ApplicationDataVO app);
}
