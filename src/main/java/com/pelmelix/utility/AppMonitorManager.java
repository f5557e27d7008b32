/*
 * Decides whether to start usage monitoring through the M2AppInsight SDK, based on the device's
 * API level, whether usage-stats access is allowed and whether a fixed set of permissions is
 * granted. A single instance, kept in a static field, holds the context it was created with and a
 * FlurryTracker. The tracker logs whether the user was sent to an in-app prompt or to a system
 * settings screen. openUsageAccessSettings stores a flag in default shared preferences that
 * startUsageMonitoring later reads on API 21. requestPermission stores, per request code, whether
 * that prompt was shown before, and sends the user to the app details screen once it has been.
 */
package com.pelmelix.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;

import com.pelmelix.m2appinsight.sdk.M2AppInsight;

import java.util.ArrayList;
import java.util.List;

public class AppMonitorManager {
	/**
	 * The shared instance, assigned inside the constructor itself, so getInstance and a direct
	 * constructor call both fill the same field.
	 */
	private static AppMonitorManager instance = null;
	private Context context;
	/**
	 * Set true only when startUsageMonitoring starts the SDK, and set false when one of its
	 * required checks fails.
	 */
	public boolean monitoring = false;
	public FlurryTracker eventLogger;

	/**
	 * A second construction throws once the field is set, whether the first instance came from
	 * getInstance or from a direct call.
	 */
	public AppMonitorManager(Context context) throws Exception {
		if(instance != null) {
			throw new Exception("This is a singleton.  Only one instance should be created.");
		}

		instance = this;
		this.context = context;

		eventLogger = new FlurryTracker();
	}

	/**
	 * Creates the instance on the first call only. Later calls ignore their context argument and
	 * return the instance built with the first one.
	 */
	public static AppMonitorManager getInstance(Context context) {
		if(instance == null) {
			try {
				instance = new AppMonitorManager(context);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		return instance;
	}

	public void openUsageAccessSettings(Activity activity) {
		// The event, flag and preference are all written before the settings screen opens. commit
		// writes synchronously, so the preference is stored before the app leaves the foreground.
		eventLogger.logEvent("PermissionInSettings");
		usageSettingsOpened = true;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = preferences.edit();
		// startUsageMonitoring reads this key back. On API 21 it lets monitoring start without
		// checking usage-stats access.
		edit.putBoolean("SHARED_PREF_TRIED_GETTING_USAGE_STATS", true);
		edit.commit();
		Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
		activity.startActivity(intent);
	}

	public void initAppInsight(String flurryKey) {
		// The system property "ingest.url" replaces the SDK's ingest address, e.g. with a local
		// server; it must be set before initialize, which starts the key check.
		if (System.getProperty("ingest.url") != null) {
			M2AppInsight.setApiRoot(System.getProperty("ingest.url"));
		}
		M2AppInsight.initialize(context, flurryKey);
	}

	/**
	 * Returns true when monitoring starts, which happens unconditionally below API 21. Returns
	 * false when a required check fails, and then monitoring is also left false. Each success path
	 * calls startMonitoring and then setPersistentMonitoringMode(true).
	 */
	public boolean startUsageMonitoring() {
		boolean opened = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SHARED_PREF_TRIED_GETTING_USAGE_STATS", false);
		// The stored flag only survives on API 21 and 22, but only the API 21 branch reads it. For
		// example, an API 22 device with the flag set still needs hasUsageStatsAccess to return
		// true.
		opened = (((Build.VERSION.SDK_INT == 21) || (Build.VERSION.SDK_INT == 22)) && opened);
		boolean success = true;

		// Below API 21 neither usage-stats access nor any permission is checked.
		if(Build.VERSION.SDK_INT < 21) {
			M2AppInsight.startMonitoring();
			M2AppInsight.setPersistentMonitoringMode(true);
			monitoring = true;
		}
		else if(Build.VERSION.SDK_INT == 21) {
			//If we've opened the settings, we'll just have to hope by now everything is set up correctly
			if(opened) {
				M2AppInsight.startMonitoring();
				M2AppInsight.setPersistentMonitoringMode(true);
				monitoring = true;
			} else if(!hasUsageStatsAccess()) {
				monitoring = false;
				success = false;
			} else {
				M2AppInsight.startMonitoring();
				M2AppInsight.setPersistentMonitoringMode(true);
				monitoring = true;
			}
		}
		else if(Build.VERSION.SDK_INT == 22) {
			boolean hasUsageStats = hasUsageStatsAccess();

			if(!hasUsageStats) {
				monitoring = false;
				success = false;
			} else {
				M2AppInsight.startMonitoring();
				M2AppInsight.setPersistentMonitoringMode(true);
				monitoring = true;
			}
		}
		else {
			// From API 23 both checks run before the test. The missing-permission list must be
			// empty and usage-stats access must be allowed.
			boolean hasAllPerms = hasAllPermissions();
			boolean hasUsageStats = hasUsageStatsAccess();

			if(hasAllPerms && hasUsageStats) {
				M2AppInsight.startMonitoring();
				M2AppInsight.setPersistentMonitoringMode(true);
				monitoring = true;
			} else {
				monitoring = false;
				success = false;
			}
		}

		return success;
	}

	/**
	 * These flags and preference keys pair with the request codes 12341, 87634 and 65345 in
	 * requestPermission. Each key holds false once its prompt has been reached.
	 */
	public boolean phoneStateRequested = false;
	public final String phoneStateKey = "PHONE_STATE_FIRST";
	public boolean accessLocationRequested = false;
	public final String accessLocationKey = "ACCESS_LOCATION_FIRST";
	public boolean externalStorageRequested = false;
	public final String externalStorageKey = "EXTERNAL_STORAGE_FIRST";
	/**
	 * Set by openUsageAccessSettings and never cleared in this class.
	 */
	public boolean usageSettingsOpened = false;

	/**
	 * Returns true when the permission is already granted or the system dialog was requested.
	 * Returns false when the user is sent to a settings screen instead. The list holds at most one
	 * permission, so only index 0 is read.
	 */
	public boolean requestPermission(Activity activity, String permission, int reqCode) {
		boolean success = false;
		boolean firstTime = false;
		boolean granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		List<String> permissionsToRequest = new ArrayList<>();

		if(!granted) {
			permissionsToRequest.add(permission);
		}

		if(permissionsToRequest.size() > 0) {
			// Should we show an explanation?
			if(ActivityCompat.shouldShowRequestPermissionRationale(activity,
					permissionsToRequest.get(0))) {
				phoneStateRequested = false;
				accessLocationRequested = false;
				externalStorageRequested = false;
				eventLogger.logEvent("PermissionInApp");

				activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
											reqCode);
				success = true;
			} else {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor edit = sp.edit();

				// An unlisted request code leaves firstTime false, so with no rationale it goes
				// straight to settings. For example, with code 87634 the first call finds no
				// stored key, defaults to true and shows the dialog. It also stores false, so a
				// later call with no rationale opens settings.
				if(reqCode == 12341) {
					phoneStateRequested = true;
					firstTime = sp.getBoolean(phoneStateKey, true);
					edit.putBoolean(phoneStateKey, false);
				} else if(reqCode == 87634) {
					accessLocationRequested = true;
					firstTime = sp.getBoolean(accessLocationKey, true);
					edit.putBoolean(accessLocationKey, false);
				} else if(reqCode == 65345) {
					externalStorageRequested = true;
					firstTime = sp.getBoolean(externalStorageKey, true);
					edit.putBoolean(externalStorageKey, false);
				}

				// Written before either the dialog or the settings screen opens, so the next call
				// sees that the prompt has been seen.
				edit.commit();

				if(firstTime) {
					phoneStateRequested = false;
					accessLocationRequested = false;
					externalStorageRequested = false;
					eventLogger.logEvent("PermissionInApp");
					// No explanation needed, we can request the permission.

					activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
												reqCode);
					success = true;
				} else {
					eventLogger.logEvent("PermissionInSettings");

					// Opens this app's details screen through a package: URI. If the package
					// lookup fails, the general application list opens instead.
					try {
						PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + pi.packageName));
						activity.startActivity(intent);
					} catch(PackageManager.NameNotFoundException e) {
						activity.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
					}
				}
			}
		} else {
			success = true;
		}

		return success;
	}

	public boolean hasAllPermissions() {
		List<String> missing = getMissingPermissions();
		// A null list comes from API levels below 23, where nothing is checked, so it counts as
		// all granted.
		return missing == null || missing.size() == 0;
	}

	/**
	 * Below API 23 it uses checkCallingOrSelfPermission and falls back to the package manager
	 * check if that throws a RuntimeException. Any result other than PERMISSION_GRANTED gives
	 * false.
	 */
	@SuppressWarnings("deprecation")
	public boolean isPermissionGranted(String permission) {
		boolean isAllowed = true;

		if(Build.VERSION.SDK_INT < 23) {
			int perm = PackageManager.PERMISSION_DENIED;
			try {
				perm = context.checkCallingOrSelfPermission(permission);
			} catch(RuntimeException e) {
				perm = context.getPackageManager().checkPermission(permission, context.getPackageName());
			}

			if(perm != PackageManager.PERMISSION_GRANTED) {
				isAllowed = false;
			}
		} else {
			int perm = context.checkSelfPermission(permission);

			if(perm != PackageManager.PERMISSION_GRANTED) {
				isAllowed = false;
			}
		}

		return isAllowed;
	}

	/**
	 * Reads the usage-stats app-op mode for this app's uid and package. Only MODE_ALLOWED gives
	 * true; any other mode, or a failed package lookup, gives false.
	 */
	public boolean hasUsageStatsAccess() {
		boolean hasUsageStats = false;

		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

			hasUsageStats = (mode == AppOpsManager.MODE_ALLOWED);
		} catch(PackageManager.NameNotFoundException e) {
		}

		return hasUsageStats;
	}

	/**
	 * Returns null below API 23. Otherwise returns a new list of the denied permissions in the
	 * order checked below, which is empty when all eight are granted.
	 */
	public List<String> getMissingPermissions() {
		List<String> missingPerm = null;

		if(Build.VERSION.SDK_INT < 23) {
			// Runtime permissions don't exist before API 23
		} else {
			int internet = context.checkSelfPermission(Manifest.permission.INTERNET);
			int network = context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
			int boot = context.checkSelfPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED);
			int location = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			int locationCoarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			int packageSize = context.checkSelfPermission(Manifest.permission.GET_PACKAGE_SIZE);
			int phone = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			int wifiPerm = context.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);

			missingPerm = new ArrayList<>();

			if(internet != PackageManager.PERMISSION_GRANTED) {
				missingPerm.add(Manifest.permission.INTERNET);
			}

			if(network != PackageManager.PERMISSION_GRANTED) {
				missingPerm.add(Manifest.permission.ACCESS_NETWORK_STATE);
			}

			if(boot != PackageManager.PERMISSION_GRANTED) {
				missingPerm.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
			}

			if(location != PackageManager.PERMISSION_GRANTED) {
				missingPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}

			if(locationCoarse != PackageManager.PERMISSION_GRANTED) {
				missingPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}

			if(packageSize != PackageManager.PERMISSION_GRANTED) {
				missingPerm.add(Manifest.permission.GET_PACKAGE_SIZE);
			}

			if(phone != PackageManager.PERMISSION_GRANTED) {
				missingPerm.add(Manifest.permission.READ_PHONE_STATE);
			}

			if(wifiPerm != PackageManager.PERMISSION_GRANTED) {
				missingPerm.add(Manifest.permission.ACCESS_WIFI_STATE);
			}
		}

		return missingPerm;
	}
}
