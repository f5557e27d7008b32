/*
 * Declares callbacks for completed data collection and for changed background apps, the latter
 * receiving both the changed and the initial record lists.
 */
package com.pelmelix.m2appinsight.sdk.interfaces.listener;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.util.List;

public interface DataCollectionListener extends Listener {

    void onDataCollected();

    void onBackgroundAppsChanged(List<ApplicationDataVO> changedApplicationList, List<ApplicationDataVO> initialApplicationList);
}
