/*
 * Stores the last device sync URL and the last app sync URL in one private shared-preferences
 * file, each with the time it was saved. It also reports whether a given URL equals the stored
 * one.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SyncHelper {

	public static void saveDeviceSyncUrl(Context c, String url) {
		SharedPreferences s = c.getSharedPreferences("com.pelmelix.m2appinsight.sdk.utility.SyncHelper", Context.MODE_PRIVATE);

		// commit writes to disk synchronously. The date is saved in epoch milliseconds, and none
		// of these methods read it back.
		s.edit().putString("deviceSyncUrl", url).putLong("deviceSyncDate",
				new Date().getTime()).commit();

	}

	public static boolean isDeviceSyncUrl(Context c, String url) {
		SharedPreferences s = c.getSharedPreferences("com.pelmelix.m2appinsight.sdk.utility.SyncHelper", Context.MODE_PRIVATE);
		// Exact, case-sensitive match. When nothing is stored, only an empty url matches, and a
		// null url throws NullPointerException.
		return url.compareTo(s.getString("deviceSyncUrl", "")) == 0;
	}

	public static void saveAppSyncUrl(Context c, String url) {
		SharedPreferences s = c.getSharedPreferences("com.pelmelix.m2appinsight.sdk.utility.SyncHelper", Context.MODE_PRIVATE);

		s.edit().putString("appSyncUrl", url).putLong("appSyncDate",
				new Date().getTime()).commit();

	}

	public static boolean isAppSyncUrl(Context c, String url) {
		SharedPreferences s = c.getSharedPreferences("com.pelmelix.m2appinsight.sdk.utility.SyncHelper", Context.MODE_PRIVATE);
		// Same comparison rules as isDeviceSyncUrl, applied to the app key.
		return url.compareTo(s.getString("appSyncUrl", "")) == 0;
	}

}
