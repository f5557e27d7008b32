package com.pelmelix.m2appinsight.sdk.utility;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationMetrics;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * finished and result are shared per instance, so one instance must not run getPackageSize on two
 * threads at once.
 */
public class AppStorageGrabber {
	boolean finished = false;
	ApplicationMetrics result = null;

	/***
	 * Fetches the PackageSizeInfo of the package specified by the packageName
	 * 
	 * @param packageName
	 *            - app with package name to get information
	 * @param context
	 *            - context of main app
	 * @return packageStats - stats associated with the name
	 * @throws IllegalAccessException
	 *             - thrown if access to the method denied
	 * @throws InterruptedException
	 *             - thrown if the thread is interrupted in the wait
	 * @throws InvocationTargetException
	 *             - thrown if the underlying method throws an exception
	 * @throws NoSuchMethodException
	 *             - thrown if method could not be found
	 */
	public ApplicationMetrics getPackageSize (final String packageName, Context context) throws IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
		ApplicationMetrics retval;
		// Without the permission, a bare ApplicationMetrics holding only the name is returned.
		if (PermissionChecker.hasPackageSizePermission()) {
			final PackageManager pm = context.getPackageManager();
			// getPackageSizeInfo is a hidden PackageManager method, so it is reached by
			// reflection.
			Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			// Reset before invoking, so a previous call's state cannot end this wait.
			finished = false;
			result = null;
			getPackageSizeInfo.invoke(pm, packageName, new PackageSizeObserver(this));
			// Waits until PackageSizeObserver sets finished and notifies. The check is made under
			// the lock, so a notify sent before wait, or a spurious wakeup, is handled.
			do {
				synchronized (this) {
					if (finished) { 
						break;
					}
					this.wait();
				}
			} while (true);
			// null when the stats call reported failure.
			retval = result;
		} else {
			retval = new ApplicationMetrics(packageName);
		}
		return retval;
	}

	/**
	 * Sums the sizes of every package in the list, with all external sizes going into other_size.
	 * For example, code sizes 10 and 5 give code_size 15. On an error, the sums gathered so far
	 * are still written.
	 */
	public ApplicationDataVO fillStorageSizes(ApplicationDataVO application){
		long codeSize = 0, dataSize = 0, cacheSize = 0, mediaSize = 0;
		ApplicationMetrics metrics;
		try {
		    for (String name : application.getPackageNamesList()) {
				metrics = getPackageSize(name, M2AppMonitorController.getContext());
		
				if (metrics != null) {
					// metricTwo holds codeSize and metricOne holds dataSize, as filled in by
					// PackageSizeObserver.
					codeSize += metrics.metricTwo;
					dataSize += metrics.metricOne;
					cacheSize += metrics.metricThree;
					mediaSize += metrics.metricFour + metrics.metricFive + metrics.metricSix + metrics.metricSeven;
				}
		    }
		}catch(Throwable tr) {
		    String pkg = application != null ? application.package_name : "none";
		    AppLogger.error("AppStorageGrabber", "Error getting storage info: (" + pkg + ")" + tr.getMessage());
		    tr.printStackTrace();
		}
		
		application.code_size = codeSize;
		application.data_size = dataSize;
		application.cache_size = cacheSize;
		application.other_size = mediaSize;
		application.totalStorageSize = (codeSize + dataSize + cacheSize + mediaSize);
		
		return application;	
	}
}
