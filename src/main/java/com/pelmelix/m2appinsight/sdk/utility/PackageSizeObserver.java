/*
 * Receives package size statistics for an AppStorageGrabber. Under the owner's monitor, a
 * successful result fills owner.result, and then finished is set and the waiting getPackageSize
 * loop is woken. On failure the result is left as the grabber set it. The four external sizes are
 * copied only above API 10, and otherwise keep their defaults.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import android.annotation.TargetApi;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.pelmelix.m2appinsight.sdk.vo.ApplicationMetrics;

/** small class needed to construct a stub for
 *  IPackageStatsObserver
 *
 */
class PackageSizeObserver extends IPackageStatsObserver.Stub {
	private final	AppStorageGrabber	owner;

	/**
	 *  initializes the owner of this class
	 * @param owner class that instantiated this class
	 */
	PackageSizeObserver(AppStorageGrabber owner) {
		this.owner = owner;
	}


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onGetStatsCompleted(final PackageStats pStats,
			final boolean succeeded) {
		synchronized (owner) {
			if (succeeded) {
				owner.result = new ApplicationMetrics(pStats.packageName);
				owner.result.metricOne = pStats.dataSize;
				owner.result.metricTwo = pStats.codeSize;
				owner.result.metricThree = pStats.cacheSize;

                if (Build.VERSION.SDK_INT > 10) {

                    owner.result.metricFour		= pStats.externalDataSize;
                    owner.result.metricFive 		= pStats.externalCacheSize;
                    owner.result.metricSix 		= pStats.externalMediaSize;
                    owner.result.metricSeven			= pStats.externalObbSize;

                }
            }
			owner.finished = true;
			// finished is set before notify and both happen under the lock. A waiter that checks
			// finished afterwards therefore never blocks after the signal has been sent.
			owner.notify();
		}
	}
}
