/*
 * Callback interface with one method that receives an ApplicationDataVO.
 */
package com.pelmelix.callbacks;

import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

public interface AppDataListener {
    public void onAppDataUpdated(ApplicationDataVO app);
}
