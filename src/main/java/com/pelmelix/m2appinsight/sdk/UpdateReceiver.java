/*
 * Receives broadcasts for the M2AppInsight instance held in insight, reads the int extra
 * update_flag (0 when absent) and logs it when logging is enabled; only flags 4 and 5 take a
 * branch, and every other value passes through the switch unmatched.
 */
package com.pelmelix.m2appinsight.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmelix.m2appinsight.sdk.config.LogConfig;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

class UpdateReceiver extends BroadcastReceiver {
    final M2AppInsight insight;
    UpdateReceiver(M2AppInsight insight) {
        this.insight=insight;
    }
    @Override
	public void onReceive(Context context, Intent aIntent) {

		int updateFlag = aIntent.getIntExtra("update_flag", 0);
        if (LogConfig.ENABLE_LOGGING)
		    AppLogger.info(M2AppInsight.TAG, "SDK Message onReceive - " + updateFlag);

		// The uid extra is read for both update flags but not acted on.
		switch (updateFlag)
		{
		case 4:
		{
			int uid = aIntent.getIntExtra("uid", 0);
			break;
		}
		case 5:
		{
			int uid = aIntent.getIntExtra("uid", 0);
			break;
		}

		}
	}


}
