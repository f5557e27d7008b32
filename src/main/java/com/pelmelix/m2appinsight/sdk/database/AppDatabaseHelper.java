package com.pelmelix.m2appinsight.sdk.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmelix.m2appinsight.sdk.controller.InternalController;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;
import java.util.HashMap;

public class AppDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Passed to SQLiteOpenHelper as the schema version. Raising it makes existing databases go
	 * through the upgrade path on their next open. Lowering it below an installed version makes
	 * the open fail, because the default downgrade handler throws.
	 */
	private static final int DATABASE_VERSION = 48;
    
    /**
     * Each row is {short permission name, description, empty string, weight}. The weight sits at
     * index 3 as a string and is parsed when the helper is constructed. Every row needs four
     * entries, and index 3 must parse as an int, or construction throws. The weights shown run
     * from 0 to 10.
     */
    private static String[][] permissionDescriptions = { { "ACCESS_CHECKIN_PROPERTIES", "Allows read/write access to the \"properties\" table in the checkin database, to change values that get uploaded.", "", "1" }, { "ACCESS_COARSE_LOCATION", "Allows an application to access coarse (e.g., Cell-ID, WiFi) location", "", "2" }, { "ACCESS_FINE_LOCATION", "Allows an application to access fine (e.g., GPS) location", "", "4" }, { "ACCESS_LOCATION_EXTRA_COMMANDS", "Allows an application to access extra location provider commands", "", "2" }, { "ACCESS_MOCK_LOCATION", "Allows an application to create mock location providers for testing", "", "0" }, { "ACCESS_NETWORK_STATE", "Allows applications to access information about networks", "", "0" },
		{ "ACCESS_SURFACE_FLINGER", "Allows an application to use SurfaceFlinger's low level features", "", "0" }, { "ACCESS_WIFI_STATE", "Allows applications to access information about Wi-Fi networks", "", "0" }, { "ACCOUNT_MANAGER", "Allows applications to call into AccountAuthenticators.", "", "5" },
		{ "ADD_VOICEMAIL", "Allows an application to add voicemails into the system.", "", "5" },
		{ "AUTHENTICATE_ACCOUNTS", "Allows an application to act as an AccountAuthenticator for the AccountManager", "", "5" }, { "BATTERY_STATS", "Allows an application to collect battery statistics", "", "0" }, { "BIND_ACCESSIBILITY_SERVICE", "Must be required by an AccessibilityService, to ensure that only the system can bind to it.", "", "0" }, { "BIND_APPWIDGET", "Allows an application to tell the AppWidget service which application can access AppWidget's data.", "", "0" }, { "BIND_DEVICE_ADMIN", "Must be required by device administration receiver, to ensure that only the system can interact with it.", "", "0" }, { "BIND_INPUT_METHOD", "Must be required by an InputMethodService, to ensure that only the system can bind to it.", "", "0" }, { "BIND_REMOTEVIEWS", "Must be required by a RemoteViewsService, to ensure that only the system can bind to it.", "", "0" }, { "BIND_TEXT_SERVICE", "Must be required by a TextService (e.g.", "", "0" }, { "BIND_VPN_SERVICE", "Must be required by an VpnService, to ensure that only the system can bind to it.", "", "0" }, { "BIND_WALLPAPER", "Must be required by a WallpaperService, to ensure that only the system can bind to it.", "", "0" }, { "BLUETOOTH", "Allows applications to connect to paired bluetooth devices", "", "3" }, { "BLUETOOTH_ADMIN", "Allows applications to discover and pair bluetooth devices", "", "4" }, { "BRICK", "Required to be able to disable the device (very dangerous!).", "", "5" }, { "BROADCAST_PACKAGE_REMOVED", "Allows an application to broadcast a notification that an application package has been removed.", "", "0" }, { "BROADCAST_SMS", "Allows an application to broadcast an SMS receipt notification", "", "0" },
		{ "BROADCAST_STICKY", "Allows an application to broadcast sticky intents.", "", "0" }, { "BROADCAST_WAP_PUSH", "Allows an application to broadcast a WAP PUSH receipt notification", "", "0" }, { "CALL_PHONE", "Allows an application to initiate a phone call without going through the Dialer user interface for the user to confirm the call being placed.", "", "5" }, { "CALL_PRIVILEGED", "Allows an application to call any phone number, including emergency numbers, without going through the Dialer user interface for the user to confirm the call being placed.", "", "5" }, { "CAMERA", "Required to be able to access the camera device.", "", "0" }, { "CHANGE_COMPONENT_ENABLED_STATE", "Allows an application to change whether an application component (other than its own) is enabled or not.", "", "0" }, { "CHANGE_CONFIGURATION", "Allows an application to modify the current configuration, such as locale.", "", "0" },
		{ "CHANGE_NETWORK_STATE", "Allows applications to change network connectivity state", "", "0" }, { "CHANGE_WIFI_MULTICAST_STATE", "Allows applications to enter Wi-Fi Multicast mode", "", "0" }, { "CHANGE_WIFI_STATE", "Allows applications to change Wi-Fi connectivity state", "", "0" }, { "CLEAR_APP_CACHE", "Allows an application to clear the caches of all installed applications on the device.", "", "5" }, 
		{ "CLEAR_APP_USER_DATA", "Allows an application to clear user data", "", "5" }, { "CONTROL_LOCATION_UPDATES", "Allows enabling/disabling location update notifications from the radio.", "", "0" }, { "DELETE_CACHE_FILES", "Allows an application to delete cache files.", "", "0" }, { "DELETE_PACKAGES", "Allows an application to delete packages.", "", "0" }, { "DEVICE_POWER", "Allows low-level access to power management", "", "0" },
		{ "DIAGNOSTIC", "Allows applications to RW to diagnostic resources.", "", "0" }, { "DISABLE_KEYGUARD", "Allows applications to disable the keyguard", "", "1" }, { "DUMP", "Allows an application to retrieve state dump information from system services.", "", "0" }, { "EXPAND_STATUS_BAR", "Allows an application to expand or collapse the status bar.", "", "0" }, { "FACTORY_TEST", "Run as a manufacturer test application, running as the root user.", "", "0" }, { "FLASHLIGHT", "Allows access to the flashlight", "", "0" }, { "FORCE_BACK", "Allows an application to force a BACK operation on whatever is the top activity.", "", "0" }, { "GET_ACCOUNTS", "Allows access to the list of accounts in the Accounts Service", "", "3" }, { "GET_PACKAGE_SIZE", "Allows an application to find out the space used by any package.", "", "0" }, { "GET_TASKS", "Allows an application to get information about the currently or recently running tasks.", "", "0" }, { "GLOBAL_SEARCH", "This permission can be used on content providers to allow the global search system to access their data.", "", "0" }, { "HARDWARE_TEST", "Allows access to hardware peripherals.", "", "0" },
		{ "INJECT_EVENTS", "Allows an application to inject user events (keys, touch, trackball) into the event stream and deliver them to ANY window.", "", "0" }, { "INSTALL_LOCATION_PROVIDER", "Allows an application to install a location provider into the Location Manager", "", "5" }, { "INSTALL_PACKAGES", "Allows an application to install packages.", "", "5" }, { "INTERNAL_SYSTEM_WINDOW", "Allows an application to open windows that are for use by parts of the system user interface.", "", "0" }, { "INTERNET", "Allows applications to open network sockets.", "", "4" }, { "KILL_BACKGROUND_PROCESSES", "Allows an application to call killBackgroundProcesses(String).", "", "0" }, { "MANAGE_ACCOUNTS", "Allows an application to manage the list of accounts in the AccountManager", "", "4" }, { "MANAGE_APP_TOKENS", "Allows an application to manage (create, destroy, Z-order) application tokens in the window manager.", "", "0" }, { "MASTER_CLEAR", "", "", "0" }, { "MODIFY_AUDIO_SETTINGS", "Allows an application to modify global audio settings", "", "0" }, { "MODIFY_PHONE_STATE", "Allows modification of the telephony state - power on, mmi, etc.", "", "0" }, { "MOUNT_FORMAT_FILESYSTEMS", "Allows formatting file systems for removable storage.", "", "0" },
		{ "MOUNT_UNMOUNT_FILESYSTEMS", "Allows mounting and unmounting file systems for removable storage.", "", "0" }, { "NFC", "Allows applications to perform I/O operations over NFC", "", "0" }, { "PERSISTENT_ACTIVITY", " This constant is deprecated. This functionality will be removed in the future; please do not use. Allow an application to make its activities persistent.", "", "0" }, { "PROCESS_OUTGOING_CALLS", "Allows an application to monitor, modify, or abort outgoing calls.", "", "4" }, { "READ_CALENDAR", "Allows an application to read the user's calendar data.", "", "3" }, { "READ_CALL_LOG", "Allows an application to read the user's call log.", "", "0" }, { "READ_CONTACTS", "Allows an application to read the user's contacts data.", "", "3" }, { "READ_EXTERNAL_STORAGE", "Allows an application to read from external storage", "", "0" }, { "READ_FRAME_BUFFER", "Allows an application to take screen shots and more generally get access to the frame buffer data", "", "0" }, { "READ_HISTORY_BOOKMARKS", "Allows an application to read (but not write) the user's browsing history and bookmarks.", "", "0" },
		{ "READ_INPUT_STATE", " This constant is deprecated. The API that used this permission has been removed.", "", "0" }, { "READ_LOGS", "Allows an application to read the low-level system log files.", "", "0" }, { "READ_PHONE_STATE", "Allows read only access to phone state.", "", "0" }, { "READ_PROFILE", "Allows an application to read the user's personal profile data.", "", "0" }, { "READ_SMS", "Allows an application to read SMS messages.", "", "0" }, { "READ_SOCIAL_STREAM", "Allows an application to read from the user's social stream.", "", "0" }, { "READ_SYNC_SETTINGS", "Allows applications to read the sync settings", "", "0" }, { "READ_SYNC_STATS", "Allows applications to read the sync stats", "", "0" }, { "READ_USER_DICTIONARY", "Allows an application to read the user dictionary.", "", "0" }, { "REBOOT", "Required to be able to reboot the device.", "", "0" }, { "RECEIVE_BOOT_COMPLETED", "Allows an application to receive the ACTION_BOOT_COMPLETED that is broadcast after the system finishes booting.", "", "0" }, { "RECEIVE_MMS", "Allows an application to monitor incoming MMS messages, to record or perform processing on them.", "", "0" }, { "RECEIVE_SMS", "Allows an application to monitor incoming SMS messages, to record or perform processing on them.", "", "0" }, { "RECEIVE_WAP_PUSH", "Allows an application to monitor incoming WAP push messages.", "", "0" }, { "RECORD_AUDIO", "Allows an application to record audio", "", "0" }, { "REORDER_TASKS", "Allows an application to change the Z-order of tasks", "", "0" }, { "RESTART_PACKAGES", " This constant is deprecated. The restartPackage(String) API is no longer supported.", "", "0" }, { "SEND_SMS", "Allows an application to send SMS messages.", "", "0" }, { "SET_ACTIVITY_WATCHER", "Allows an application to watch and control how activities are started globally in the system.", "", "0" }, { "SET_ALARM", "Allows an application to broadcast an Intent to set an alarm for the user.", "", "0" }, { "SET_ALWAYS_FINISH", "Allows an application to control whether activities are immediately finished when put in the background.", "", "0" }, { "SET_ANIMATION_SCALE", "Modify the global animation scaling factor.", "", "0" }, { "SET_DEBUG_APP", "Configure an application for debugging.", "", "0" }, { "SET_ORIENTATION", "Allows low-level access to setting the orientation (actually rotation) of the screen.", "", "0" }, { "SET_POINTER_SPEED", "Allows low-level access to setting the pointer speed.", "", "0" }, { "SET_PREFERRED_APPLICATIONS", " This constant is deprecated. No longer useful, see addPackageToPreferred(String) for details.", "", "0" }, { "SET_PROCESS_LIMIT", "Allows an application to set the maximum number of (not needed) application processes that can be running.", "", "0" }, { "SET_TIME", "Allows applications to set the system time", "", "0" }, { "SET_TIME_ZONE", "Allows applications to set the system time zone", "", "0" }, { "SET_WALLPAPER", "Allows applications to set the wallpaper", "", "0" }, { "SET_WALLPAPER_HINTS", "Allows applications to set the wallpaper hints", "", "0" },
		{ "SIGNAL_PERSISTENT_PROCESSES", "Allow an application to request that a signal be sent to all persistent processes", "", "0" }, { "STATUS_BAR", "Allows an application to open, close, or disable the status bar and its icons.", "", "0" }, { "SUBSCRIBED_FEEDS_READ", "Allows an application to allow access the subscribed feeds ContentProvider.", "", "0" }, { "SUBSCRIBED_FEEDS_WRITE", "", "", "0" }, { "SYSTEM_ALERT_WINDOW", "Allows an application to open windows using the type TYPE_SYSTEM_ALERT, shown on top of all other applications.", "", "0" }, { "UPDATE_DEVICE_STATS", "Allows an application to update device statistics.", "", "0" }, { "USE_CREDENTIALS", "Allows an application to request authtokens from the AccountManager", "", "0" }, { "USE_SIP", "Allows an application to use SIP service", "", "0" }, { "VIBRATE", "Allows access to the vibrator", "", "0" }, { "WAKE_LOCK", "Allows using PowerManager WakeLocks to keep processor from sleeping or screen from dimming", "", "0" }, { "WRITE_APN_SETTINGS", "Allows applications to write the apn settings", "", "0" }, { "WRITE_CALENDAR", "Allows an application to write (but not read) the user's calendar data.", "", "4" }, { "WRITE_CALL_LOG", "Allows an application to write (but not read) the user's contacts data.", "", "5" }, { "WRITE_CONTACTS", "Allows an application to write (but not read) the user's contacts data.", "", "5" }, { "WRITE_EXTERNAL_STORAGE", "Allows an application to write to external storage", "", "0" }, { "WRITE_GSERVICES", "Allows an application to modify the Google service map.", "", "0" }, { "WRITE_HISTORY_BOOKMARKS", "Allows an application to write (but not read) the user's browsing history and bookmarks.", "", "5" }, { "WRITE_PROFILE", "Allows an application to write (but not read) the user's personal profile data.", "", "5" },
		{ "WRITE_SECURE_SETTINGS", "Allows an application to read or write the secure system settings.", "", "5" }, { "WRITE_SETTINGS", "Allows an application to read or write the system settings.", "", "5" }, { "WRITE_SMS", "Allows an application to write SMS messages.", "", "5" }, { "WRITE_SOCIAL_STREAM", "Allows an application to write (but not read) the user's social stream data.", "", "5" }, { "WRITE_SYNC_SETTINGS", "Allows applications to write the sync settings", "", "0" }, { "WRITE_USER_DICTIONARY", "Allows an application to write to the user dictionary.", "", "0" },
		{ "INSTALL_SHORTCUT", "Allows an application to install a shortcut on a phone's home screen.", "", "10" }, { "NOTIFICATION", "Allows an application to send notifications to a phone's notification tray.", "", "4"}};

    // full permission name to its weight, used to score an app's permissions
    private static HashMap<String, Integer> appIndex = new HashMap<String, Integer>(permissionDescriptions.length);

	private static AppDatabaseHelper instance = null;

	private static SQLiteDatabase database;
	
	protected Context context;
	
	private static SQLiteDatabase database2;

	/**
	 * Fetched once, when the helper is constructed.
	 */
	protected SdkModel appModel = SdkModel.getInstance();


	/**
	 * Besides opening the helper, each construction rewrites every entry of the shared permission
	 * weight map. Rebuilding it gives the same contents, because the table is fixed.
	 */
	protected AppDatabaseHelper(Context context) {
		// "appMonitor" is the database file name. Renaming it opens a new, empty database instead
		// of the existing one.
		super(context, "appMonitor", null, DATABASE_VERSION);
		this.context = context;

        // loop through permissions add in index
        for (String[] permDesc: permissionDescriptions) {
            // The map is keyed by the full manifest name, so lookups must pass strings like
            // "android.permission.INTERNET", not the short names. If a short name appears twice,
            // the later row's weight wins. The map is static but only filled here, so it stays
            // empty until the first instance is built.
            appIndex.put("android.permission." + permDesc[0], Integer.parseInt(permDesc[3]));
        }
	}

    /**
     * Adds up the weights of the given permission names. A null array gives 0. Names not in the
     * table, including non-platform permissions and null entries, add nothing. For example,
     * {"android.permission.ACCESS_FINE_LOCATION", "android.permission.INTERNET",
     * "com.example.CUSTOM"} gives 4 + 4 + 0 = 8. Called before any instance exists, every name is
     * unknown and the result is 0.
     */
    public static int sumPermissionValues(String[] perms) {
        int total = 0;
        if (perms != null) {
            for (String str : perms) {
                // HashMap.get accepts a null key and returns null here, so a null element is
                // skipped rather than throwing.
                Integer value = appIndex.get(str);
                if (value != null) {
                    total += value;
                }
            }
        }
        return total;
    }

    /**
     * Builds a DeviceBatteryLog from a cursor already positioned on a row. Columns are read by
     * fixed position, so the query's column order must match 0-6 and 8-9 exactly. Column 7 is not
     * read.
     */
    private DeviceBatteryLog readLocation(Cursor cur) {
		DeviceBatteryLog r = new DeviceBatteryLog();
		// The id is read as an int from column 0.
		r.id = cur.getInt(0);
		r.latitude = cur.getDouble(1);
		r.longitude = cur.getDouble(2);
		r.altitude = cur.getDouble(3);
		r.provider = cur.getInt(4);
		r.accuracy = cur.getFloat(5);
		r.timestamp = cur.getLong(6);
		// Status and flags come from columns 8 and 9, after the skipped column 7.
		r.status = cur.getInt(8);
		r.flags = cur.getInt(9);
		
		return r;
	}

	/**
	 * Lazily creates the one shared helper, using the context from InternalController. The method
	 * is synchronized so concurrent first callers cannot each construct a helper and fill the
	 * permission map twice at once.
	 */
	public synchronized static AppDatabaseHelper getInstance() {
		if (instance == null) {
			instance = new AppDatabaseHelper(InternalController.getContext());
		}

		return instance;
	}

	/**
	 * Maps one row into an ApplicationDataLogVO by fixed column positions 0-27. The cursor must
	 * already be on a row, and the query must return the columns in this order. Column 18 is read
	 * last, separately from the others, so its null case can be handled.
	 */
	private com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO readMonitorRecord(Cursor cur) {
		com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO r = new com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO();
		r.id = cur.getInt(0);
		r.startTime = cur.getLong(1);
		r.packageName = cur.getString(2);
		r.appName = cur.getString(3);
		r.versionCode = cur.getInt(4);
		r.totalDownload = cur.getDouble(5);
		r.totalUpload = cur.getDouble(6);
		r.mobileDownload = cur.getDouble(7);
		r.mobileUpload = cur.getDouble(8);
		r.foregroundDownload = cur.getDouble(9);
		r.foregroundUpload = cur.getDouble(10);
		r.isSystem = cur.getInt(11);
		r.permissionScore = cur.getInt(12);
		r.versionName = cur.getString(13);
		r.installSource = cur.getString(14);
		r.installTime = cur.getLong(15);
		r.updateTime = cur.getLong(16);
		r.androidVersion = cur.getInt(17);
		r.activeCellDownload = cur.getDouble(19);
		r.activeCellUpload = cur.getDouble(20);
		r.activeWifiDownload = cur.getDouble(21);
		r.activeWifiUpload = cur.getDouble(22);
		// These four columns are read as long, while the active cell and wifi columns above are
		// read as double. Any fractional part stored in these four is lost.
		r.foregroundCellDownload = cur.getLong(23);
		r.foregroundCellUpload = cur.getLong(24);
		r.foregroundWifiDownload = cur.getLong(25);
		r.foregroundWifiUpload = cur.getLong(26);
		// Duration is read as a long from column 27, the highest position read, so the query must
		// return at least 28 columns.
		r.duration = cur.getLong(27);
		// column 18 may be null; treat that as 0
		if(cur.getString(18) == null)
			r.foreground = 0;
		else
			r.foreground = cur.getInt(18);

		return r;
	}




}
