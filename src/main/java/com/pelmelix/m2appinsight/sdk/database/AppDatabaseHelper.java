/*
 * Keeps the SDK's local SQLite database. One SQLiteOpenHelper creates and migrates the schema,
 * records samples (per-app usage logs, battery readings, CPU samples, Wi-Fi and mobile network
 * readings, install and usage events) and answers the queries behind scoring, notifications and
 * reports. Callers get the helper through getInstance, and most data methods then reach the file
 * through getWritableDb or getReadableDb, which open and cache static handles through that
 * instance; getInstance must therefore run first, and closeDatabases resets all three together.
 * Uploads follow one pattern: a getter returns untransmitted rows of a table, lowest id first and
 * capped at 3000, and a mark method sets transmitted = 1 over the inclusive id range that was
 * sent. Most public methods lock on the helper itself, so calls from different threads run one at
 * a time. Rows are mapped by fixed column position, which ties the readers to the column order
 * that onCreate and onUpgrade give each table.
 */
package com.pelmelix.m2appinsight.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.AppStorageGrabber;
import com.pelmelix.m2appinsight.sdk.vo.AppInstallEvent;
import com.pelmelix.m2appinsight.sdk.vo.AppSortingConstants;
import com.pelmelix.m2appinsight.sdk.vo.AppStats;
import com.pelmelix.m2appinsight.sdk.vo.AppUsageEvent;
import com.pelmelix.m2appinsight.sdk.vo.ChartData;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationEventType;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.DailySummary;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;
import com.pelmelix.m2appinsight.sdk.vo.DeviceInfo;
import com.pelmelix.m2appinsight.sdk.vo.DeviceStateFlags;
import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.MonitoringRecord;
import com.pelmelix.m2appinsight.sdk.vo.NamedCount;
import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.m2appinsight.sdk.vo.SystemCpuSample;
import com.pelmelix.m2appinsight.sdk.vo.WifiNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ScoringParameters;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The handler class to handle the interaction with the database
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Passed to SQLiteOpenHelper as the schema version, so a file stored at a lower version is
	 * sent through onUpgrade, whose steps are gated on thresholds up to 48. Raising this number
	 * needs a matching step there and a matching change in onCreate, because fresh installs run
	 * onCreate only. The log text in onOpen also carries 48 as a literal.
	 */
	private static final int DATABASE_VERSION = 48;
    
    /**
     * Each row is {short permission name, description, long description, flag level as text}. The
     * constructor turns columns 0 and 3 into appIndex, onCreate copies every row into
     * permisions_tbl, and hasPermissionLevel and countDangerousPermissions read the level back,
     * treating 5 and above as high. The fourth column must parse as an integer, or the constructor
     * throws NumberFormatException. Short names must stay unique because permission is the primary
     * key of permisions_tbl, so a duplicate row would not be inserted.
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

	/**
	 * Set by getInstance and cleared by closeDatabases. getWritableDb and getReadableDb open their
	 * connections through this field rather than through this, so they need it to be non-null.
	 */
	private static AppDatabaseHelper instance = null;

	/**
	 * Writable connection cached for the whole process and opened on first use by getWritableDb.
	 * Because it is static, every helper object shares it.
	 */
	private static SQLiteDatabase database;
	
	/**
	 * Used outside normal queries: onCreate loads DeviceInfo with it, and onUpgrade uses it to
	 * save scaleConfig settings and to list installed packages.
	 */
	protected Context context;
	
	/**
	 * Readable connection cached the same way by getReadableDb. closeDatabases closes and clears
	 * it separately from the writable one.
	 */
	private static SQLiteDatabase database2;

	/**
	 * Read for scaleConfig.canIncludeManufacturerApps, which switches many queries between
	 * app_type == 2 and app_type != 3. Also read for recordList, the permission-level cache that
	 * countDangerousPermissions fills on first use.
	 */
	protected SdkModel appModel = SdkModel.getInstance();


	/**
	 * Protected, so code reaches the helper through getInstance. Every construction fills the
	 * static appIndex; after closeDatabases a new helper simply writes the same keys and weights
	 * again.
	 */
	protected AppDatabaseHelper(Context context) {
		super(context, "appMonitor", null, DATABASE_VERSION);
		this.context = context;

        // loop through permissions add in index
        for (String[] permDesc: permissionDescriptions) {
            // Keys are full manifest names: the row {"INTERNET", ..., "4"} becomes
            // android.permission.INTERNET -> 4, so sumPermissionValues must be given names in that
            // form.
            appIndex.put("android.permission." + permDesc[0], Integer.parseInt(permDesc[3]));
        }
	}

    /**
     * Adds the weights of the given full permission names from appIndex. A null array gives 0, and
     * a name missing from the map, including a null entry, adds nothing:
     * {android.permission.INTERNET, android.permission.CAMERA, my.CUSTOM} gives 4 + 0 + 0 = 4. The
     * method is static, but the map is filled by the constructor, so before the first getInstance
     * every sum is 0.
     */
    public static int sumPermissionValues(String[] perms) {
        int total = 0;
        if (perms != null) {
            for (String str : perms) {
                Integer value = appIndex.get(str);
                if (value != null) {
                    total += value;
                }
            }
        }
        return total;
    }

    /**
     * Builds a DeviceBatteryLog from a battery_tbl row the cursor is positioned on. Columns are
     * read by fixed position, so the query's column order must match 0-6 and 8-9 exactly. Column
     * 7, transmitted, is not read.
     */
    private DeviceBatteryLog readLocation(Cursor cur) {
		DeviceBatteryLog r = new DeviceBatteryLog();
		// rowId is the battery_tbl id, the value whose inclusive range markBatteryTransmitted
		// updates.
		r.rowId = cur.getInt(0);
		r.chargeRate = cur.getDouble(1);
		r.drainRate = cur.getDouble(2);
		r.deltaTime = cur.getDouble(3);
		r.chargingOrDraining = cur.getInt(4);
		r.batteryPercentage = cur.getFloat(5);
		// date_time is declared REAL, but insertBatteryRate writes System.currentTimeMillis into
		// it, so reading it as a long gives back the insert time in milliseconds.
		r.timeStamp = cur.getLong(6);
		// Temperature and voltage come from columns 8 and 9, after the skipped column 7.
		r.temperature = cur.getInt(8);
		r.voltage = cur.getInt(9);
		
		return r;
	}

	/**
	 * Lazily creates the one shared helper, using the context from M2AppMonitorController. The method
	 * is synchronized so concurrent first callers cannot each construct a helper and fill the
	 * permission map twice at once.
	 */
	public synchronized static AppDatabaseHelper getInstance() {
		// The helper is created once and then reused. After closeDatabases sets instance to null,
		// the next call builds a fresh helper with the controller's current context.
		if (instance == null) {
			instance = new AppDatabaseHelper(M2AppMonitorController.getContext());
		}

		return instance;
	}

	/**
	 * Maps one applog_tbl row into an ApplicationDataLogVO by fixed column positions 0-27, the
	 * reverse of insertAppLog. The cursor must already be on a row, and the query must return the
	 * columns in this order. Column 18, transmitted, is not read.
	 */
	private ApplicationDataLogVO readMonitorRecord(Cursor cur) {
		ApplicationDataLogVO r = new ApplicationDataLogVO();
		r.id = cur.getInt(0);
		r.date = cur.getLong(1);
		r.applicationName = cur.getString(2);
		r.applicationPackageName = cur.getString(3);
		r.uid = cur.getInt(4);
		r.battery = cur.getDouble(5);
		r.backBattery = cur.getDouble(6);
		r.cpu = cur.getDouble(7);
		r.backCpu = cur.getDouble(8);
		r.memory = cur.getDouble(9);
		r.data = cur.getDouble(10);
		r.crashCount = cur.getInt(11);
		r.flagLevel = cur.getInt(12);
		r.category = cur.getString(13);
		r.subCategory = cur.getString(14);
		r.runTime = cur.getLong(15);
		r.frontRunTime = cur.getLong(16);
		r.sessionCount = cur.getInt(17);
		r.backMemory = cur.getDouble(19);
		r.backData = cur.getDouble(20);
		r.wifiData = cur.getDouble(21);
		r.mobileData = cur.getDouble(22);
		r.codeSize = cur.getLong(23);
		r.dataSize = cur.getLong(24);
		r.cacheSize = cur.getLong(25);
		r.otherSize = cur.getLong(26);
		// local_app_id, the highest position read, so the query must return at least 28 columns.
		// It is both the id sent with the log and the one insertAppLog stores.
		r.applicationId = cur.getInt(27);
		// lastUsedTime also takes the local_app_id, because insertAppLog writes lastUsedTime into
		// local_app_id and rejects values of 0 or less. A record read here can therefore be
		// inserted again with the same application link.
		r.lastUsedTime = r.applicationId;
		return r;
	}

    /**
     * Turns every row of a SELECT * on applications_tbl into an ApplicationScoreVO, in cursor
     * order, by fixed column positions up to 79, so the cursor must carry at least 80 columns in
     * the table's order. Positions 26, 27, 29 and 36 to 39 are not read. An empty cursor gives an
     * empty ArrayList. The caller stays responsible for closing the cursor, which is left after
     * the last row.
     */
    private List<ApplicationScoreVO> readApplications(final Cursor cursor) {
        final List<ApplicationScoreVO> apps = new ArrayList<ApplicationScoreVO>();
        if (cursor.moveToFirst()) {
            do {
                final ApplicationScoreVO app = new ApplicationScoreVO();

                // Application Table
                app.id = cursor.getInt(0);
                app.uid = cursor.getInt(1);
                app.app_label = cursor.getString(2);
                app.package_name = cursor.getString(3);
                app.totalStorageSize = cursor.getLong(4);
                app.install_date = cursor.getLong(5);
                app.last_update = cursor.getLong(6);
                app.total_updates = cursor.getInt(7);
                app.battery = cursor.getDouble(8);
                app.back_battery = cursor.getDouble(9);
                app.cpu = cursor.getDouble(10);
                app.back_cpu = cursor.getDouble(11);
                app.memory = cursor.getDouble(12);

                // getString returns null for an SQL NULL, which is how a missing data value is
                // told apart from a stored 0: NULL gives 0.0 and a stored 12.5 gives 12.5.
                if (cursor.getString(13) != null) {
                    app.data = cursor.getDouble(13);
                } else {
                    app.data = 0.0;
                }

                app.last_crash_date = cursor.getLong(14);
                app.crash_count = cursor.getInt(15);
                app.total_crash_count = cursor.getInt(16);
                app.battery_count = cursor.getInt(17);
                app.cpu_count = cursor.getInt(18);
                app.memory_count = cursor.getInt(19);
                app.data_count = cursor.getInt(20);
                app.exclude = cursor.getInt(21);
                app.flag_status = cursor.getInt(22);
                app.flag_message = cursor.getString(23);
                app.permissions = cursor.getString(24);
                app.analytic_providers = cursor.getString(28);
                app.version_name = cursor.getString(31);
                app.category = cursor.getInt(32);

                app.back_memory = cursor.getDouble(33);
                app.back_data = cursor.getDouble(34);
                app.update_frequency = cursor.getDouble(35);
                app.lastTimeUsed = cursor.getLong(40);
                app.batteryFlagLevel = cursor.getInt(41);
                app.cpuFlagLevel = cursor.getInt(42);
                app.dataFlagLevel = cursor.getInt(43);
                app.memoryFlagLevel = cursor.getInt(44);
                app.storageFlagLevel = cursor.getInt(45);
                app.analyticFlagLevel = cursor.getInt(46);
                app.permissionFlagLevel = cursor.getInt(47);
                app.notificationFlagLevel = cursor.getInt(48);
                app.crashFlagLevel = cursor.getInt(49);
                app.updateFlagLevel = cursor.getInt(50);

                app.batteryFlagState = cursor.getInt(51);
                app.cpuFlagState = cursor.getInt(52);
                app.dataFlagState = cursor.getInt(53);
                app.memoryFlagState = cursor.getInt(54);
                app.storageFlagState = cursor.getInt(55);
                app.analyticFlagState = cursor.getInt(56);
                app.permissionFlagState = cursor.getInt(57);
                app.notificationFlagState = cursor.getInt(58);
                app.crashFlagState = cursor.getInt(59);
                app.updateFlagState = cursor.getInt(60);

                // saveApplication and updateApplication write the flag columns as 1 or 0. Only
                // exactly 1 reads as true; any other stored number gives false.
                app.batteryFlag = cursor.getInt(61) == 1;
                app.memoryFlag = cursor.getInt(62) == 1;
                app.dataFlag = cursor.getInt(63) == 1;
                app.cpuFlag = cursor.getInt(64) == 1;
                app.storageFlag = cursor.getInt(65) == 1;
                app.permissionFlag = cursor.getInt(66) == 1;
                app.crashFlag = cursor.getInt(67) == 1;
                app.notificationFlag = cursor.getInt(68) == 1;
                app.analyticFlag = cursor.getInt(69) == 1;
                app.updateFlag = cursor.getInt(70) == 1;

                app.memoryScore = cursor.getDouble(71);
                app.backScore = cursor.getDouble(72);
                app.typeOfApp = cursor.getInt(73);

                // The two list columns hold the strings built by getPackageNamesListAsString and
                // getAppLabelsListAsString. getApplicationByPackageName and getAppRecordByPackage
                // search the package list as comma-separated text, so this format must stay in
                // step with their LIKE patterns.
                app.setPackageNamesList(cursor.getString(74));
                app.setAppLabelsList(cursor.getString(75));

                app.application_version_id = cursor.getInt(76);
                app.m2_category = cursor.getInt(77);
                app.front_runtime = cursor.getLong(78);
                app.installed = cursor.getInt(79) == 1;

                // total_time sits at position 30 but is read last. The null test keeps a missing
                // total at 0 instead of relying on how the cursor converts NULL.
                if (cursor.getString(30) != null) {
                    app.setTotalTime(cursor.getLong(30));
                } else {
                    app.setTotalTime(0L);
                }

                // Final app score
                if (cursor.getString(25) != null) {
                    app.total_score = cursor.getDouble(25);
                } else {
                    app.total_score = 0.0;
                }

                apps.add(app);
            } while (cursor.moveToNext());
        }
        return apps;
    }

    /**
     * Close the database
     */
    public static void closeDatabases() {
        if (database != null) {
            database.close();
            database = null;
        }
        if (database2 != null) {
            database2.close();
            database2 = null;
        }

        // Clearing instance as well as the handles means the next getInstance builds a new helper.
        // That helper's first getWritableDb or getReadableDb reopens the file, which can run
        // onCreate or onUpgrade again.
        instance = null;
    }

    /**
     * Creates the applications table in the App DB
     *
     * @param db database to which the table should be added to
     */
    private void createApplicationsTable(final SQLiteDatabase db) {
        // The applications table is created before its indexes, on the same connection that
        // onCreate receives. createIndexes uses a plain CREATE INDEX for the package_name index,
        // so this method is meant to run once, on a database that does not yet have that table.
        db.execSQL(ApplicationTableSchema.CREATE_TABLE_SQL);
        createIndexes(db);
    }

    /**
     * Creates the application log table - applog_tbl - in the App DB
     *
     * @param db Database to which the table should be added to
     */
    private void createAppLogTable(final SQLiteDatabase db) {
        // The column order here fixes the positions readMonitorRecord reads (0 to 27, with
        // transmitted at 18) and positions 28 and 29, which getAppLogsWithVersion reads after l.*.
        // A new column must go after local_app_id, or those readers shift. local_app_id is NOT
        // NULL and refers to applications_tbl(id), which is why insertAppLog refuses a link of 0
        // or less.
        db.execSQL("CREATE TABLE applog_tbl(id INTEGER PRIMARY KEY," +
                "log_date INTEGER, " +
                "log_time TEXT, " +
                "name TEXT COLLATE NOCASE, " +
                "uid INTEGER, " +
                "battery REAL, " +
                "back_battery REAL, " +
                "cpu REAL, " +
                "back_cpu REAL, " +
                "memory REAL, " +
                "data REAL, " +
                "crash_count INTEGER, " +
                "flagable INTEGER, " +
                "flag_variances TEXT, " +
                "crash_description TEXT, " +
                "run_time INTEGER, " +
                "front_run_time INTEGER, " +
                "screen_status int, " +
                "transmitted int, " +
                "back_memory REAL, " +
                "back_data REAL, " +
                "wifi_data REAL, " +
                "mobile_data REAL, " +
                "code_size INTEGER, " +
                "data_size INTEGER, " +
                "cache_size INTEGER, " +
                "other_size INTEGER, " +
                "local_app_id INTEGER NOT NULL, " +
                "CONSTRAINT fk_AppLog_Application FOREIGN KEY (local_app_id) REFERENCES applications_tbl(id)" +
                ")");
        // The indexes use plain CREATE INDEX, so their names must be free. In the version 43
        // upgrade the old table is renamed and keeps its indexes under the same names, which is
        // why dropAppLogIndexes runs before the rename there.
        createAppLogIndexes(db);
    }

    /**
     * Creates the application log history table - apploghistory_tbl - in the App DB
     *
     * @param db Database to which the table should be added to
     */
    private void createAppLogHistoryTable(final SQLiteDatabase db) {
        // Holds summary rows per application and period. reduceDatabase fills it from the older
        // half of applog_tbl, and getAverageUsage joins it by name to blend stored averages with
        // the live log. local_app_id links each summary to its applications_tbl row.
        db.execSQL("CREATE TABLE apploghistory_tbl(id INTEGER PRIMARY KEY," +
                "log_start_date INTEGER, " +
                "log_end_date INTEGER, " +
                "line_count INTEGER, " +
                "uid INTEGER, " +
                "name TEXT COLLATE NOCASE, " +
                "ave_battery REAL, " +
                "ave_back_battery REAL, " +
                "ave_cpu REAL, " +
                "ave_back_cpu REAL, " +
                "ave_memory REAL, " +
                "ave_data REAL, " +
                "crash_count INTEGER, " +
                "run_time REAL, " +
                "front_run_time REAL, " +
                "ave_back_memory REAL, " +
                "ave_back_data REAL, " +
                "ave_wifi_data REAL, " +
                "ave_mobile_data REAL, " +
                "ave_code_size INTEGER, " +
                "ave_data_size INTEGER, " +
                "ave_cache_size INTEGER, " +
                "ave_other_size INTEGER, " +
                "local_app_id INTEGER NOT NULL, " +
                "CONSTRAINT fk_AppLogHistory_Application FOREIGN KEY (local_app_id) REFERENCES applications_tbl(id)" +
                ")");
        // createUidIndex uses a plain CREATE INDEX on this table. createAppLogNameIndex indexes
        // applog_tbl's name column with IF NOT EXISTS, so repeating that second call does nothing.
        createUidIndex(db);
        createAppLogNameIndex(db);
    }

    /**
     * Drops the indexes of the app log table
     *
     * @param db Database from which the indexes should be deleted
     */
    private synchronized boolean dropAppLogIndexes(final SQLiteDatabase db) {

        // IF EXISTS lets this run on databases where some or all of these indexes were never
        // created. The names must match those in createAppLogIndexes, or the later re-creation
        // would fail on a leftover name.
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_index;");
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_battery_index;");
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_back_battery_index;");
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_back_data_index;");
        db.execSQL("DROP INDEX IF EXISTS idx_applog_tbl_uid_data_front_run_time_index;");

        return true;
    }

    /**
     * Creates the indexes of the app log table which improve the speed of querying the app log
     *
     * @param db Database where the indexes should be added
     */
    private synchronized boolean createAppLogIndexes(final SQLiteDatabase db) {

        // UID index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_index ON applog_tbl ( uid );");

        // Battery index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_battery_index ON applog_tbl ( uid, battery );");

        // Back Battery index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_back_battery_index ON applog_tbl ( uid, back_battery );");

        // Composite BackData index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_back_data_index ON applog_tbl ( uid, back_data );");

        // Composite Data Front Index
        db.execSQL("CREATE INDEX idx_applog_tbl_uid_data_front_run_time_index ON applog_tbl ( uid, data, front_run_time );");

        // Always returns true; a failing statement throws SQLiteException to the caller instead,
        // and the earlier statements stay applied. Every index starts with uid, matching the
        // per-uid filters of the weekly sums and chart queries.
        return true;
    }

    /**
     * Creates an application log table index on the name field
     *
     * @param db App database
     */
    private synchronized void createAppLogNameIndex(final SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade step 46 and createAppLogHistoryTable both call this without
        // a name clash.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_applog_tbl_name_index ON applog_tbl ( name );");
    }

    /**
     * Use this helper method to query the database
     *
     * @param sql the database query
     *
     * @return the integer result of the query
     */
    private int queryInt(final String sql) {
        // Runs a query whose answer is one number and returns column 0 of the first row. No row
        // gives 0, and an SQLiteException is logged and also gives 0, so callers cannot tell an
        // empty result from a failure. The SQL runs as given with no bound arguments, so values
        // must already be written into the string. It uses the writable handle.
        Cursor cursor = null;
        int value = 0;
        try {
            cursor = getWritableDb().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }

        } catch (SQLiteException sqlException) {
            AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * This method clears the mobile info table
     */
    public void clearMobileInfo() {
        // Both synchronized blocks take the same monitor. Java locks are reentrant, so the inner
        // block adds nothing and cannot deadlock; the same doubled pattern recurs in many methods
        // below.
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    // SQLiteDatabase.delete treats an empty where clause as no WHERE at all, so
                    // every row of mobile_info_tbl is removed.
                    db.delete("mobile_info_tbl", "", new String[]{});
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                }
            }
        }
    }

    /**
     * This method returns a list of mobile signal data rows from the database.
     *
     * @return The list of mobile signal data
     */
    public ArrayList<MobileNetworkInfo> getMobileSignals() {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getReadableDb();
                try {
                    ArrayList<MobileNetworkInfo> signals = new ArrayList<>();
                    // Only the 3000 lowest ids are read, oldest first. Columns are read by
                    // position, which depends on the mobile_signal_info_tbl order in onCreate: id,
                    // time_stamp, then the 14 signal values, longitude and latitude.
                    Cursor cursor = db.rawQuery("SELECT * FROM mobile_signal_info_tbl ORDER BY id ASC LIMIT 3000", null);

                    if (cursor.moveToFirst()) {
                        do {
                            MobileNetworkInfo signal = new MobileNetworkInfo();
                            signal.rowId = cursor.getInt(0);
                            signal.timeStamp = cursor.getLong(1);
                            // insertSignalInfo leaves a column NULL when it does not store a
                            // reading. Here NULL becomes -1 for the CDMA, EVDO, GSM and TD-SCDMA
                            // values, so after reading, a skipped reading and a stored -1 look
                            // alike.
                            signal.cdmaDbm = (cursor.isNull(2) ? -1 : cursor.getInt(2));
                            signal.cdmaAsuLevel = (cursor.isNull(3) ? -1 : cursor.getInt(3));
                            signal.cdmaEcio = (cursor.isNull(4) ? -1 : cursor.getInt(4));
                            signal.evdoDbm = (cursor.isNull(5) ? -1 : cursor.getInt(5));
                            signal.evdoAsuLevel = (cursor.isNull(6) ? -1 : cursor.getInt(6));
                            signal.evdoEcio = (cursor.isNull(7) ? -1 : cursor.getInt(7));
                            signal.gsmDbm = (cursor.isNull(8) ? -1 : cursor.getInt(8));
                            signal.gsmAsuLevel = (cursor.isNull(9) ? -1 : cursor.getInt(9));
                            signal.tdScdmaDbm = (cursor.isNull(10) ? -1 : cursor.getInt(10));
                            signal.tdScdmaAsuLevel = (cursor.isNull(11) ? -1 : cursor.getInt(11));
                            // LTE values use other placeholders: a NULL dBm, RSRP or RSRQ becomes
                            // Integer.MAX_VALUE, and a NULL ASU becomes 255. These are among the
                            // values insertSignalInfo declines to store.
                            signal.lteDbm = (cursor.isNull(12) ? Integer.MAX_VALUE : cursor.getInt(12));
                            signal.lteAsuLevel = (cursor.isNull(13) ? 255 : cursor.getInt(13));
                            signal.lteRsrp = (cursor.isNull(14) ? Integer.MAX_VALUE : cursor.getInt(14));
                            signal.lteRsrq = (cursor.isNull(15) ? Integer.MAX_VALUE : cursor.getInt(15));
                            // A boxed Double lets a missing coordinate stay null instead of
                            // becoming a number.
                            signal.longitude = (cursor.isNull(16) ? null : Double.valueOf(cursor.getDouble(16)));
                            signal.latitude = (cursor.isNull(17) ? null : Double.valueOf(cursor.getDouble(17)));
                            signals.add(signal);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    // An empty table gives an empty list; null is returned only after an
                    // SQLiteException.
                    return signals;
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                    return null;
                }
            }
        }
    }

    /**
     * This method deletes all rows in the mobile_signal_info_tbl table.
     */
    public void clearMobileSignals() {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    // Removes every row of the table, not only the 3000 that getMobileSignals
                    // returns.
                    db.delete("mobile_signal_info_tbl", "", new String[]{});
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                }
            }
        }
    }

    /**
     * This method return the Wi-Fi infos from the wifi_info_tbl
     *
     * @return The ArrayList of Wi-Fi information
     */
    public ArrayList<WifiNetworkInfo> getWifiInfos() {
        synchronized (this) {
            synchronized (this) {
                SQLiteDatabase db = getReadableDb();
                try {
                    ArrayList<WifiNetworkInfo> infos = new ArrayList<>();
                    // Reads at most 3000 rows, lowest id first, by fixed positions matching the
                    // wifi_info_tbl order in onCreate.
                    Cursor cursor = db.rawQuery("SELECT * FROM wifi_info_tbl ORDER BY id ASC LIMIT 3000", null);
                    if (cursor.moveToFirst()) {
                        do {
                            WifiNetworkInfo info = new WifiNetworkInfo();

                            // networkId receives the table's row id from column 0.
                            info.networkId = cursor.getInt(0);
                            info.timeStamp = cursor.getLong(1);
                            info.ssid = cursor.getString(2);
                            info.ipAddress = cursor.getString(3);
                            info.connectionSpeed = cursor.getInt(4);
                            info.connectedWifiBandFrequency = cursor.getInt(5);
                            info.wifiSignalStrength = cursor.getInt(6);

                            infos.add(info);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    // An empty table gives an empty list; null is returned only after an
                    // SQLiteException.
                    return infos;
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                    return null;
                }
            }
        }
    }

    /**
     * This method deletes all wifi info from the wifi_info_tbl table
     */
    public void clearWifiInfo() {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    // The empty where clause removes every row of wifi_info_tbl.
                    db.delete("wifi_info_tbl", "", new String[]{});
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                }
            }
        }
    }

    /**
     * This method will return the application_version_id as a sparse array whose indexes are table ids
     */
    public SparseArray<Long> getApplicationVersionIds() {
        Cursor cursor = null;
        SparseArray<Long> appVersionIds = new SparseArray<Long>();

        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getReadableDb();
                    // The query has no ORDER BY. SparseArray.append is fastest when keys arrive in
                    // increasing order and still places an out-of-order key correctly, so the map
                    // is correct either way.
                    cursor = db.rawQuery("select id, application_version_id from applications_tbl", null);
                    if (cursor.moveToFirst()) {
                        do {
                            appVersionIds.append(cursor.getInt(0), cursor.getLong(1));
                        } while (cursor.moveToNext());
                    }
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // Rows read before an SQLiteException are kept; a failure on the first read leaves the map
        // empty.
        return appVersionIds;
    }

    /**
     * This method will count the installed, not excluded applications with the given flag status
     */
    public int countAppsByFlagStatus(int flag_status) {
        Cursor cursor = null;
        // -1 marks a failed query, since a successful count is never negative.
        int appCount = -1;

        synchronized (this) {
            synchronized (this) {
                // installed is tested for truth, so any non-zero value counts. The app_type
                // condition follows the config: without canIncludeManufacturerApps only app_type 2
                // counts, otherwise every type but 3. exclude = 0 or NULL keeps excluded apps out,
                // and flag_status is written into the SQL as a number.
                String query = "SELECT IFNULL(COUNT(*), 0) FROM applications_tbl WHERE installed AND flag_status=" + flag_status
                        + (!appModel.scaleConfig.canIncludeManufacturerApps ? " AND app_type == 2 " : " AND app_type != 3 ")
                        + " AND (exclude=0 Or exclude Is Null)";

                try {
                    SQLiteDatabase db = getReadableDb();
                    cursor = db.rawQuery(query, null);

                    if (cursor.moveToFirst()) {
                        // COUNT always yields a number, and IFNULL would turn a NULL into 0, so
                        // the text always parses.
                        appCount = Integer.parseInt(cursor.getString(0));
                    }
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return appCount;
    }

    /**
     * Set the transmitted row of the successfully transmitted records to true
     *
     * @param minId Lowest id of data collected
     * @param maxId Max id of data collected
     *
     * @return Number of rows updated
     */
    public int markBatteryTransmitted(final int minId, final int maxId) {
        synchronized (this) {
            synchronized (this) {
                // A negative start or a reversed range returns -1 before the database is touched.
                // The range is inclusive: (10, 12) marks ids 10, 11 and 12 and returns 3 when all
                // three exist, after which getBatteryLogs no longer returns them.
                if (minId < 0 || minId > maxId) {
                    return -1;
                }

                try {
                    // Get writable DB
                    SQLiteDatabase db = getWritableDb();

                    // Content values
                    ContentValues values = new ContentValues();
                    values.put("transmitted", 1);

                    // Update the database
                    return db.update("battery_tbl", values, "id >= ? AND id <= ?",
                            new String[]{Integer.toString(minId), Integer.toString(maxId)});
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                }

                return -1;
            }
        }
    }

    /**
     * Sets collect_data and notification_bar on the deviceinfo_tbl row with the given id;
     * ContentValues stores the booleans as 1 and 0. getDeviceInfo reads the same two columns back
     * as trackingState and notificationState. The return value is the number of rows changed, so 0
     * means there is no row with that id or an SQLiteException occurred.
     */
    public int updateDeviceInfoFlags(final int id, final boolean dataSending, final boolean notificationBar) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();

                    //New value for one column
                    ContentValues values = new ContentValues();
                    values.put("collect_data", dataSending);
                    values.put("notification_bar", notificationBar);

                    //Row ID.
                    String where = "id = ?";
                    String[] whereArgs = {String.valueOf(id)};

                    //Update
                    return db.update("deviceinfo_tbl", values, where, whereArgs);
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                }

                return 0;
            }
        }
    }

    /**
     * This method inserts measured battery rate into the database
     *
     * @return 0 on success, -1 on error
     */
    public int insertBatteryRate(DeviceBatteryLog batteryLog) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();

                    // Values are appended as Java number text, so no quoting is needed, and the
                    // timestamp is taken here rather than from the log. A NaN or infinite rate
                    // would be written as the text NaN or Infinity, which SQLite reads as an
                    // unknown name, so the insert fails and -1 is returned. transmitted is left at
                    // its default of 0.
                    String insert = "INSERT INTO battery_tbl(charge_reading, drain_reading, time_in_seconds, charging_or_draining, battery_percentage, date_time, temperature, voltage )VALUES( "
                            + batteryLog.chargeRate + ","
                            + batteryLog.drainRate + ","
                            + batteryLog.deltaTime + ","
                            + batteryLog.chargingOrDraining + ","
                            + batteryLog.batteryPercentage + ","
                            + System.currentTimeMillis() + ","
                            + batteryLog.temperature + ","
                            + batteryLog.voltage + ")";

                    AppLogger.debug("SDKDatabaseHandler", "Insert Battery Rate", "Charge Rate: " + batteryLog.chargeRate + ", Discharge Rate: " + batteryLog.drainRate);

                    db.execSQL(insert);

                    return 0;
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                    AppLogger.error("SDKDatabaseHandler", "Insert Battery Rate Error", sqlException.getMessage());
                    return -1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLogger.error("SDKDatabaseHandler", "Insert Battery Rate Error", ex.getMessage());
                    return -1;
                }
            }
        }
    }

    /**
     * This method updates the summarized information about the device
     *
     * @param dailySummary The device data
     *
     * @return the number of rows updated, 0 on error
     */
    public int updateDeviceStats(DailySummary dailySummary) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();

                    // Every one of the ten stored totals is overwritten, so the summary passed in
                    // must hold complete current values, not a change. The return value is 1 in
                    // the normal case and 0 when the row is missing or anything throws.
                    ContentValues values = new ContentValues();
                    values.put("battery_drained", dailySummary.batteryDrained);
                    values.put("battery_collect_duration", dailySummary.batteryCollectDuration);
                    values.put("avg_cpu", dailySummary.cpuAverage);
                    values.put("cpu_counter", dailySummary.cpuCounter);
                    values.put("avg_memory", dailySummary.memoryAverage);
                    values.put("memory_counter", dailySummary.memoryCounter);
                    values.put("data_total", dailySummary.totalData);
                    values.put("data_wifi", dailySummary.wifiData);
                    values.put("data_mobile", dailySummary.mobileData);
                    values.put("duration", dailySummary.duration);

                    //Row ID.
                    String where = "id = ?";
                    // Id 1 is the only row onCreate seeds, and getDeviceStats reads the first row
                    // of the table, so both methods work on the same single row.
                    String[] whereArgs = {String.valueOf(1)};

                    // Return the results
                    return db.update("devicestats_tbl", values, where, whereArgs);
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException"
                            , sqlException);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return 0;
            }
        }
    }

    /**
     * Returns Exclude Flag from database
     */
    public int getExcludeFlag(String package_name) {
        Cursor cursor = null;
        synchronized (this) {
            synchronized (this) {
                // The query has no ORDER BY. When a package has several version rows, the first
                // row SQLite returns decides; setExcludedByPackage writes all of them at once.
                String query = "SELECT exclude FROM applications_tbl WHERE package_name=?";
                try {
                    SQLiteDatabase db = getReadableDb();
                    // String.valueOf turns a null name into the text "null", which matches only a
                    // row holding that literal text.
                    cursor = db.rawQuery(query, new String[]{String.valueOf(package_name)});

                    if (cursor.moveToFirst()) {
                        return Integer.parseInt(cursor.getString(0));
                    }
                    // An unknown package returns 0, so a missing row reads the same as not
                    // excluded.
                    return 0;
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                    return 0;
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }
    }

    /**
     * Returns the age category of the newest application log entry
     *
     * @param isFourHoursSent selects the finer grading that also distinguishes an hour
     *
     * @return with isFourHoursSent: older than a week 3, older than a day 2, older than an hour 1, else 0;
     * otherwise: older than a week 2, older than a day 1, else 0; 0 on error
     */
    public int getLogAgeCategory(final boolean isFourHoursSent) {
        Cursor cursor = null;
        int month = 2;
        synchronized (this) {
            synchronized (this) {
                // MAX(log_date) is the newest row. Worked: with isFourHoursSent and a newest row
                // two hours old, the age of 7,200,000 ms exceeds 3,600,000 but not 86,400,000,
                // giving 1; without the flag the same age gives 0.
                String query = "SELECT MAX(log_date) FROM applog_tbl";
                try {
                    // Uses getReadableDatabase directly rather than the cached getReadableDb
                    // handle.
                    SQLiteDatabase db = getReadableDatabase();
                    cursor = db.rawQuery(query, null);

                    long oldestDbReading = 0;
                    if (cursor.moveToFirst()) {
                        // On an empty table MAX is NULL, which reads as 0 here, so the age is
                        // measured from 0 and the oldest category is returned: 3 with the flag, 2
                        // without.
                        oldestDbReading = cursor.getLong(0);
                    }

                    long readingAge = System.currentTimeMillis() - oldestDbReading;

                    if (isFourHoursSent) {
                        if (readingAge > 604800000L) {
                            month = 3;
                        } else if (readingAge > 86400000L) {
                            month = 2;
                        } else if (readingAge > 3600000L) {
                            month = 1;
                        } else {
                            month = 0;
                        }
                    } else {
                        if (readingAge > 604800000L) {
                            month = 2;
                        } else if (readingAge > 86400000L) {
                            month = 1;
                        } else {
                            month = 0;
                        }
                    }
                } catch (SQLiteException sqlException) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlException);
                    month = 0;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return month;
    }

    /**
     * Writes one install, update or uninstall event and returns its row id, or -1 when anything
     * throws, the event's getters included. transmitted keeps its default of 0, so
     * getInstallEvents returns the event until markInstallEventsTransmitted covers its id.
     */
    public long insertAppLog(AppInstallEvent appInstallEvent) {
        synchronized (this) {
            synchronized (this) {
                long id;
                try {
                    SQLiteDatabase db = getWritableDb();
                    ContentValues values = new ContentValues(4);
                    // The event type is stored as its numeric code. getInstallEvents maps it back,
                    // treating every code other than UPDATE and UNINSTALL as INSTALL.
                    values.put("type", appInstallEvent.getEventType().getCode());
                    values.put("date", appInstallEvent.getCreationTime());
                    values.put("application_id", appInstallEvent.getApplicationId());
                    values.put("updated_application_id", appInstallEvent.getUpdatedVersionId());

                    id = db.insert("application_install_events_tbl", null, values);
                } catch (Exception ex) {
                    id = -1;
                    AppLogger.error("SDKDatabaseHandler", "Error insert AIE", ex);
                }

                return id;
            }
        }
    }

    /**
     * Saves an application object.
     * If the application doesn't exist, it will be inserted, if it does, the application be updated.
     *
     * @param app Application object.
     * @return The id of the inserted or updated record, or -1 if the insert fails.
     */
    public synchronized long saveApplication(ApplicationScoreVO app) {
        long id = -1;

        String query;
        SQLiteDatabase database = null;
        List<String> args;
        Cursor cursor = null;

        try {
            // get reference to writable DB
            database = getWritableDb();

            // build query
            args = new ArrayList<>();
            args.add(app.package_name);

            // A null version needs IS NULL, because = NULL is never true in SQL. The version is
            // added to the argument list only in the other branch, which keeps placeholders and
            // arguments in step.
            if (app.version_name == null) {
                query = "SELECT * FROM applications_tbl WHERE package_name = ? AND version_name " + " is null ";
            } else {
                query = "SELECT * FROM applications_tbl WHERE package_name = ? AND version_name " + " = ? ";
                args.add(app.version_name);
            }

            // When several rows match, the newest one (highest id) is updated.
            query += " ORDER BY id DESC LIMIT 1";

            // get an application record
            String[] argsStringArray = new String[args.size()];
            args.toArray(argsStringArray);
            cursor = database.rawQuery(query, argsStringArray);

            // Only the id of the found row is used. Reusing readApplications means the lookup
            // needs no separate column mapping.
            List<ApplicationScoreVO> existingApps = readApplications(cursor);

            ContentValues values = new ContentValues();
            // The same value set serves both update and insert; the identity columns are added
            // only for the insert below.
            values.put("uid", app.uid);
            values.put("name", app.app_label);
            values.put("apk_size", app.totalStorageSize);
            values.put("last_update", app.last_update);
            values.put("total_updates", app.total_updates);
            values.put("battery", app.battery);
            values.put("back_battery", app.back_battery);
            values.put("cpu", app.cpu);
            values.put("back_cpu", app.back_cpu);
            values.put("memory", app.memory);

            values.put("data", app.data);

            values.put("last_crash_date", app.last_crash_date);
            values.put("crash_count", app.crash_count);
            values.put("battery_count", app.battery_count);
            values.put("cpu_count", app.cpu_count);
            values.put("memory_count", app.memory_count);
            values.put("data_count", app.data_count);
            values.put("total_crash_count", app.total_crash_count);

            values.put("exclude", app.exclude);
            values.put("flag_status", app.flag_status);
            values.put("flag_message", app.flag_message);
            values.put("permissions", app.permissions);
            values.put("total_score", app.total_score);

            // permission weight and notification score
            values.put("permission_weight", app.getPermissionWeight());
            values.put("notification_score", app.getNotificationScore());

            // add analytics and total time
            values.put("analytics", app.analytic_providers);
            values.put("total_time", app.total_time);

            values.put("app_category", app.category);

            values.put("back_memory", app.back_memory);
            values.put("back_data", app.back_data);
            values.put("update_frequency", app.update_frequency);

            values.put("code_size", app.code_size);
            values.put("data_size", app.data_size);
            values.put("cache_size", app.cache_size);
            values.put("other_size", app.other_size);

            values.put("last_time_used", app.lastTimeUsed);

            values.put("battery_flag", app.batteryFlag ? 1 : 0);
            values.put("memory_flag", app.memoryFlag ? 1 : 0);
            values.put("data_flag", app.dataFlag ? 1 : 0);
            values.put("cpu_flag", app.cpuFlag ? 1 : 0);
            values.put("storage_flag", app.storageFlag ? 1 : 0);
            values.put("permissions_flag", app.permissionFlag ? 1 : 0);
            values.put("crashes_flag", app.crashFlag ? 1 : 0);
            values.put("notifications_flag", app.notificationFlag ? 1 : 0);
            values.put("analytics_flag", app.analyticFlag ? 1 : 0);
            values.put("update_flag", app.updateFlag ? 1 : 0);

            values.put("can_notify_battery", app.batteryFlagState);
            values.put("can_notify_cpu", app.cpuFlagState);
            values.put("can_notify_data", app.dataFlagState);
            values.put("can_notify_memory", app.memoryFlagState);
            values.put("can_notify_storage", app.storageFlagState);
            values.put("can_notify_analytics", app.analyticFlagState);
            values.put("can_notify_permissions", app.permissionFlagState);
            values.put("can_notify_notification", app.notificationFlagState);
            values.put("can_notify_crashes", app.crashFlagState);
            values.put("can_notify_update", app.updateFlagState);

            values.put("resource_score", app.memoryScore);
            values.put("back_resource_score", app.backScore);
            values.put("app_type", app.typeOfApp);

            values.put("package_name_list", app.getPackageNamesListAsString());
            values.put("app_label_list", app.getAppLabelsListAsString());

            values.put("m2_category", app.m2_category);
            values.put("front_runtime", app.front_runtime);
            values.put("installed", app.installed);

            // An update leaves package_name, version_name and install_date as stored and does not
            // touch application_version_id at all, so values written by setApplicationVersionId
            // survive a save.
            if (existingApps.size() > 0) {
                id = existingApps.get(0).id;
                database.update("applications_tbl", values, "id = ?",
                        new String[]{String.valueOf(id)});
            } else {
                values.put("package_name", app.package_name);
                values.put("version_name", app.version_name);
                values.put("install_date", app.install_date);

                // insert returns -1 instead of throwing when a constraint rejects the row, for
                // example the unique (package_name, version_name) index from createIndexes. That
                // -1 is passed back to the caller.
                id = database.insert("applications_tbl", null, values);
            }
        } catch (SQLiteException ex) {
            AppLogger.error("SDKDatabaseHandler", "addApplication", ex);
            id = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * Gets the most recent application record with the given UID.
     * Multiple apps may share the same UID.
     *
     * @param database Database to use.
     * @param uid      UID of the process.
     * @return The application, or null if none is found or the query fails.
     */
    public synchronized ApplicationScoreVO getLatestApplicationByUid(SQLiteDatabase database, int uid) {
        List<ApplicationScoreVO> arrayList = null;

        // A null database returns null without running a query.
        if (database != null) {
            // The uid is embedded as a quoted literal. Rows that share a uid are ordered by id, so
            // the most recently inserted row wins.
            String selectSql = "SELECT * FROM applications_tbl WHERE uid = '" + uid + "'";
            selectSql += " ORDER BY id DESC";
            selectSql += " LIMIT 1";

            Cursor cursor = null;
            try {
                cursor = database.rawQuery(selectSql, null);
                arrayList = readApplications(cursor);
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Finds the newest applications_tbl row whose package_name equals the name or whose
     * comma-separated package_name_list contains it, using the given connection. Returns null when
     * the connection is null, nothing matches, or the query fails.
     */
    public synchronized ApplicationScoreVO getApplicationByPackageName(SQLiteDatabase database, String packageName) {
        List<ApplicationScoreVO> arrayList = null;

        if (database == null) {
            return null;
        }

        // matches the package name itself or any entry of the comma separated package name list
        String name = String.valueOf(packageName);
        String selectSql = "SELECT * FROM applications_tbl WHERE package_name = ?"
                + " OR package_name_list LIKE ?"
                + " OR package_name_list LIKE ?"
                + " OR package_name_list LIKE ?";
        selectSql += " ORDER BY id DESC";
        selectSql += " LIMIT 1";
        // For com.a the arguments are com.a, com.a,%, %,com.a,% and %,com.a, matching an exact
        // name, a first list entry, a middle entry and a last entry. A list holding only com.a,
        // with no comma, is matched only through an exact package_name.
        String[] selectArgs = new String[]{name, name + ",%", "%," + name + ",%", "%," + name};

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(selectSql, selectArgs);
            arrayList = readApplications(cursor);

            if (arrayList.size() > 0)
                return arrayList.get(0);
            else
                return null;
        } catch (SQLiteException ex) {
            AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Inserts an event that has no database id yet and returns a copy carrying the new row id.
     * Returns null when the event already has an id, when the insert fails, or on any exception.
     */
    public synchronized AppUsageEvent saveUsageEvent(AppUsageEvent appUsageEvent) {
        AppUsageEvent returnValue = null;

        try {
            SQLiteDatabase database = getWritableDb();

            // Only events that have no database id yet are inserted.
            if (appUsageEvent.getDatabaseId() < 0) {

                ContentValues values = new ContentValues(4);

                values.put("type", appUsageEvent.getEventType().getCode());
                values.put("start_date", appUsageEvent.getCreationTime());
                values.put("application_id", appUsageEvent.getApplicationId());

                // run_time is written only when positive, so a new event without a run time keeps
                // NULL until updateUsageEvent or updateUsageEvents sets it. end_date is never
                // written here.
                if (appUsageEvent.getRunTime() > 0) {
                    values.put("run_time", appUsageEvent.getRunTime());
                }

                values.put("continuation", appUsageEvent.isContinuation());

                long id = database.insert("application_usage_events_tbl", null, values);

                if (id >= 0) {
                    // The copy keeps the original type, application id, start, run time and end
                    // date and takes the new id. Its last argument, continuation, is false
                    // whatever the input held, while the stored row keeps the input's
                    // continuation.
                    returnValue = new AppUsageEvent(id,
                            appUsageEvent.getEventType(),
                            appUsageEvent.getApplicationId(),
                            appUsageEvent.getCreationTime(),
                            appUsageEvent.getRunTime(),
                            appUsageEvent.getEndDate(),
                            false);
                }
            }
        } catch (Exception e) {
            AppLogger.error("SDKDatabaseHandler", "Error insert AUE", e);
        }

        return returnValue;
    }

    /**
     * Averages the reciprocal of battery readings from the last limit milliseconds. "charge" uses
     * charge_reading of rows with charging_or_draining = 0 and a reading below 3; "drain" uses
     * drain_reading of rows with 1 and a reading above -3. The word is matched ignoring case, and
     * any other word returns 0.0 without a query.
     */
    public synchronized Double getAverageBatteryReading(long limit, String charge_or_drain) {
        Double avg = 0.0;

        String query;
        Cursor cursor = null;

        try {
            SQLiteDatabase database = getReadableDb();
            if (charge_or_drain.equalsIgnoreCase("charge")) {
                // Worked: charge readings 2.0 and 0.5 give (1/2.0 + 1/0.5) / 2 = (0.5 + 2) / 2 =
                // 1.25. A reading of 0 makes 1/0, which SQLite evaluates to NULL and AVG skips.
                // With no rows AVG is NULL, and COALESCE returns 0.0.
                query = "SELECT COALESCE(AVG(1/charge_reading), 0.0) FROM battery_tbl WHERE charging_or_draining=0 AND charge_reading < 3 AND date_time >= "
                        + (System.currentTimeMillis() - limit);
            } else if (charge_or_drain.equalsIgnoreCase("drain")) {
                query = "SELECT COALESCE(AVG(1/drain_reading), 0.0) FROM battery_tbl WHERE charging_or_draining=1 AND drain_reading > -3 AND date_time >= "
                        + (System.currentTimeMillis() - limit);
            } else {
                return avg;
            }

            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    // The query returns exactly one row, so the loop assigns once; the value is
                    // parsed from its text form.
                    avg = Double.valueOf(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException ex) {
            AppLogger.error("SDKDatabaseHandler", "DATABASE ERROR", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return avg;
    }

    /**
     * Returns the memory column of the applications_tbl row whose id is appData.id, or 0.0 when
     * there is no such row or the query fails.
     */
    public synchronized Double getMemoryUsage(ApplicationDataVO appData) {
        Double memory = 0.0;

        String sql = "SELECT memory FROM applications_tbl WHERE id = " + appData.id;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDb();
            cursor = database.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                memory = Double.parseDouble(cursor.getString(0));
            }
        } catch (SQLiteException ex) {
            AppLogger.error("SDKDatabaseHandler", "DATABASE ERROR", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return memory;
    }

    /**
     * Reads the AppLog table and gets the aggregated usage log data per app.
     *
     * @param beginDate                 Begin date
     * @param endDate                   End date
     * @param appDataVOs                List of apps filter on or null.
     * @param excludeNotFrontRunTimeApp Not used by this query.
     * @return Return a list of ApplicationLogData, one entry per package name
     */
    public synchronized ArrayList<ApplicationLogData> getApplicationLogData(Long beginDate, Long endDate, ArrayList<ApplicationDataVO> appDataVOs, boolean excludeNotFrontRunTimeApp) {
        ArrayList<ApplicationLogData> applicationLogData = new ArrayList<>();

        String dateFilter = "";

        if (null != beginDate && null != endDate) {
            // The dates are written into the SQL as numbers, and both ends of the log_date range
            // are inclusive.
            dateFilter = "log_date >= " + beginDate + " AND log_date <= "
                    + endDate;
        }

        String appFilter = "";
        List<String> appArgs = new ArrayList<>();

        if (null != appDataVOs && appDataVOs.size() > 0) {

            StringBuilder arrayString = new StringBuilder();

            for (ApplicationDataVO app : appDataVOs) {
                // Package names are bound as ? arguments, one placeholder per app: two apps give
                // al.name in (?,?) once deleteCharAt drops the trailing comma.
                arrayString.append("?,");
                appArgs.add(String.valueOf(app.package_name));
            }

            arrayString.deleteCharAt(arrayString.length() - 1);

            // The AND joiner is added only when a date filter comes before it.
            if (dateFilter.length() > 0) {
                appFilter = " AND ";
            }

            appFilter += "al.name in (" + arrayString.toString() + ")";
        }

        String filter = "";

        // Traces: dates plus apps give WHERE log_date >= b AND log_date <= e AND al.name in (?,?);
        // apps only give WHERE al.name in (?,?); dates only give WHERE log_date >= b AND log_date
        // <= e; neither gives no WHERE. The inner totals query also aliases applog_tbl as al, so
        // the same text works in both places.
        if (dateFilter.length() > 0 || appFilter.length() > 0) {
            filter = "WHERE " + dateFilter;
        }

        if (filter.length() > 0) {
            filter += appFilter + " ";
        }

        // Get aggregated data
        String sql = "select "
                + "max(a.id) id, "
                + "        coalesce(a2.uid, a.uid) uid, "
                + "        al.log_date, "
                + "sum(al.battery*al.front_run_time / totals.total_foreground_run_time) 'Avg F Battery', "
                + "sum(al.back_battery*(al.run_time-al.front_run_time) / totals.total_background_run_time) 'Avg B Battery', "
                + "sum(al.cpu*al.front_run_time / totals.total_foreground_run_time) 'Avg F CPU', "
                + "sum(al.back_cpu*(al.run_time-al.front_run_time) / totals.total_background_run_time) 'Avg B CPU', "
                + "sum(al.memory*al.front_run_time / totals.total_foreground_run_time) 'Avg Memory', "

                + "sum(al.data), "
                + "sum(al.back_data), "
                + "sum(al.mobile_data), "
                + "sum(al.wifi_data), "
                + "totals.total_run_time, "
                + "totals.total_foreground_run_time, "
                + "totals.total_background_run_time "
                + "FROM applog_tbl as al "
                + "JOIN "
                + "( select "
                + "name, "
                + "sum(run_time) as total_run_time, "
                + "sum(front_run_time) as total_foreground_run_time, "
                + "sum(run_time) - sum(front_run_time) as total_background_run_time "
                + "from applog_tbl as al "
                + filter
                + "   GROUP BY name) as totals ON totals.name = al.name "
                + "JOIN applications_tbl as a ON a.id = al.local_app_id "
                + "LEFT JOIN applications_tbl as a2 ON (a.package_name = a2.package_name AND a.id < a2.id) "
                + filter
                + "GROUP BY a.package_name;";

        // the filter appears twice in the query, so its arguments are bound twice
        List<String> sqlArgs = new ArrayList<>(appArgs);
        sqlArgs.addAll(appArgs);

        Cursor cursor = null;

        try {
            // Each foreground average is weighted by foreground time: rows with battery 10 over 60
            // s and battery 20 over 30 s give 10*60/90 + 20*30/90 = 13.33. Background values are
            // weighted the same way by run_time minus front_run_time. A zero total makes SQLite
            // divide by zero, which yields NULL. The LEFT JOIN to a newer row of the same package
            // makes coalesce pick that row's uid when one exists, and grouping by package_name
            // merges all versions into one entry.
            cursor = getReadableDb().rawQuery(sql, sqlArgs.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    ApplicationLogData applicationLogDatum = new ApplicationLogData();

                    // max(a.id) is the newest applications_tbl id among the package's rows that
                    // have log entries.
                    applicationLogDatum.applicationId = cursor.getInt(0);
                    applicationLogDatum.uid = cursor.getInt(1);
                    applicationLogDatum.date = cursor.getLong(2);
                    applicationLogDatum.averageForegroundBatteryUsage = cursor.getDouble(3);
                    applicationLogDatum.averageBackgroundBatteryUsage = cursor.getDouble(4);
                    applicationLogDatum.averageForegroundCpuUsage = cursor.getDouble(5);
                    applicationLogDatum.averageBackgroundCpuUsage = cursor.getDouble(6);
                    applicationLogDatum.averageMemoryUsage = cursor.getDouble(7);

                    applicationLogDatum.totalDataUsage = cursor.getDouble(8);
                    applicationLogDatum.totalBackgroundDataUsage = cursor.getDouble(9);
                    applicationLogDatum.totalMobileDataUsage = cursor.getDouble(10);
                    applicationLogDatum.totalWifiDataUsage = cursor.getDouble(11);

                    applicationLogDatum.totalRunTime = cursor.getLong(12);
                    applicationLogDatum.totalForegroundRunTime = cursor.getLong(13);
                    applicationLogDatum.totalBackgroundRunTime = cursor.getLong(14);

                    applicationLogData.add(applicationLogDatum);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            AppLogger.error("SDKDatabaseHandler", "Error getting app log data.", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // After an SQLiteException, the rows read so far are returned.
        return applicationLogData;
    }

	/**
	 * Returns untransmitted usage events whose start_date lies between the two times inclusive,
	 * lowest id first and at most 3000. A zero bound returns an empty list without a query.
	 */
	public List<AppUsageEvent> getAppUsageEvents(long startTime, long currentTime){
		synchronized (this) {
			List<AppUsageEvent> usageEvents = new ArrayList<>();

			if (startTime == 0 || currentTime == 0) {
				return usageEvents;
			}

			String selectQuery = "SELECT * FROM application_usage_events_tbl"
					+ " WHERE ( transmitted = 0 ) "
					+ "And start_date >= " + startTime + " " + "AND start_date <=" + currentTime
					+ " ORDER BY id ASC LIMIT 3000";

			Cursor cursor = null;
			try {
				SQLiteDatabase database = getReadableDb();
				cursor = database.rawQuery(selectQuery, null);

				// Move to first row
				if (cursor.moveToFirst()) {
					do {
						Long endDate = null;

						if(!cursor.isNull(3)){
							endDate = cursor.getLong(3);
						}

						// Type code 4 maps to APP_RUNNING; every other stored code maps to
						// FOREGROUND.
						ApplicationEventType eventType = cursor.getInt(1) == 4 ? ApplicationEventType.APP_RUNNING:ApplicationEventType.FOREGROUND;

						// Arguments come by onCreate position: id 0, application_id 5, start_date
						// 2, run_time 4, the end date from 3, and continuation from 6, where 1
						// means true. A NULL end_date stays null rather than becoming 0.
						AppUsageEvent event = new AppUsageEvent(
								cursor.getInt(0),
								eventType,
								cursor.getLong(5),
								cursor.getLong(2),
								cursor.getLong(4),
								endDate,
								(cursor.getInt(6) == 1)
						);

						usageEvents.add(event);
					} while (cursor.moveToNext());
				}

			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return usageEvents;
		}
	}


	/**
	 * Returns battery rows not yet transmitted (transmitted 0 or NULL) whose date_time lies
	 * between the two times inclusive, lowest id first and at most 3000, each mapped by
	 * readLocation. A zero bound returns an empty list.
	 */
	public List<DeviceBatteryLog> getBatteryLogs(Long startTime, Long currentTime){
		synchronized (this) {
			List<DeviceBatteryLog> batteryLogs = new ArrayList<>();

			if (startTime == 0 || currentTime == 0) {
				return batteryLogs;
			}

			// Treating NULL as untransmitted covers rows whose transmitted value was never set.
			String selectQuery = "SELECT * FROM battery_tbl"
					+ " WHERE (transmitted = 0 OR "
					+ "transmitted IS Null) "
					+ "And date_time >= "
					+ startTime.toString() + " "
					+ "AND date_time <="
					+ currentTime.toString() + " "
					+ "ORDER BY id ASC LIMIT 3000";

			Cursor cursor = null;
			try {
				SQLiteDatabase database = getReadableDb();
				cursor = database.rawQuery(selectQuery, null);

				if (cursor.moveToFirst()) {
					do {
						DeviceBatteryLog batteryLog = readLocation(cursor);
						batteryLogs.add(batteryLog);
					} while (cursor.moveToNext());
				}

				cursor.close();
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return batteryLogs;
		}
	}
	
	/**
	 * Lists applications_tbl rows for the mode or ordering given in order, read through
	 * readApplications. showOnlyInstalledApps adds installed = 1. An SQLiteException is logged and
	 * gives an empty list.
	 */
	public List<ApplicationScoreVO> getApplications(String order, boolean showOnlyInstalledApps) {
		synchronized (this) {
			Cursor cursor = null;
			List<ApplicationScoreVO> appArray = new ArrayList<>();

			String appTypeStatement = " AND app_type != 3 ";
			// With canIncludeManufacturerApps every type except 3 is listed; otherwise only app_type 2.
			if (!appModel.scaleConfig.canIncludeManufacturerApps) {
				appTypeStatement = " AND app_type == 2 ";
			}

			String selectQuery = " WHERE 1";

			// "excluded" lists rows with exclude = 1, highest total_score first.
			if (order.equalsIgnoreCase("excluded")) {
				selectQuery = "  Where exclude=1" + appTypeStatement;
				order = " Order By total_score DESC";

			} else if (order.equalsIgnoreCase("background_apps")) {
				// No query for background apps; the list stays empty
				return appArray;
			} else if (order.equalsIgnoreCase("excluded")) {
				long currentTime = System.currentTimeMillis();
				long zeroTime = currentTime - 24L * 30 * 60 * 60 * 1000;
				selectQuery = " Where last_time_used < " + zeroTime + appTypeStatement;
				order = " DESC";

			} else if (order.equalsIgnoreCase("last_time_used")) {
				// "last_time_used" lists non-excluded rows, most recently used first.
				selectQuery = " Where (exclude=0 or "
						+ "exclude Is Null)" + appTypeStatement;
				order = " Order By " + order + " DESC";
			} else if (order.equalsIgnoreCase("*")) {
				// "*" lists every row with no type or exclude filter and no ordering.
				selectQuery = " WHERE 1";
				order = "";
			} else {
				String realOrder = "";

				// Ranks by update rate: total_updates divided by (now - install_date) /
				// 2629740000.0. Worked: 4 updates with install_date 5,259,480,000 ms ago give 4 /
				// 2.0 = 2. The .0 keeps the division real.
				if (order.equalsIgnoreCase("update_frequency")) {
					realOrder = " Order By (total_updates/((" + System.currentTimeMillis()+ "- install_date) / 2629740000.0)) ";
				} else if (order.equalsIgnoreCase("back_runtime")) {
					// "back_runtime" orders by total_time minus front_runtime.
					realOrder = " Order By (total_time - front_runtime) ";
				} else if (!order.equalsIgnoreCase("")) {
					// Any other non-empty word is used as an ORDER BY expression as given, so it
					// must be a valid column or expression of applications_tbl; it is
					// concatenated, not bound.
					realOrder = " Order By " + order;
				}

				// DESC is added to every ordering except UPPER(name), which stays ascending for
				// alphabetical lists. An empty order adds nothing.
				if (!realOrder.equalsIgnoreCase("")
						&& !order.equalsIgnoreCase("UPPER(name)")) {
					realOrder += " DESC";
				}
				order = realOrder;
				// All these orderings list only non-excluded rows of the configured app types.
				selectQuery = " Where (exclude=0 or exclude Is Null) "
						+ appTypeStatement;
			}

			if (showOnlyInstalledApps) {
				selectQuery += " AND installed = 1 ";
			}

			String finalSelectQuery = "SELECT * FROM applications_tbl"
					+ selectQuery + (showOnlyInstalledApps ? " AND installed = 1" : "") + order;


			try {
				// Uses the writable handle even though the method only reads.
				SQLiteDatabase database = getWritableDb();
				cursor = database.rawQuery(finalSelectQuery, null);
				appArray = readApplications(cursor);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return appArray;
		}
	}


	/**
	 * Stores one applog_tbl row from an ApplicationDataLogVO, the reverse of readMonitorRecord.
	 * lastUsedTime carries the applications_tbl id. It is checked first because local_app_id is
	 * NOT NULL and refers to that table, so 0 or less throws before any database work. An
	 * SQLiteException is logged; a rejected insert returns -1 inside SQLiteDatabase.insert without
	 * reaching the caller.
	 */
	public void insertAppLog(ApplicationDataLogVO appLogVo) throws Exception {
		synchronized (this) {
			if (appLogVo.lastUsedTime <= 0) {
				throw new Exception("Invalid local app ID");
			}

			try {
				SQLiteDatabase database = getWritableDb();

				ContentValues values = new ContentValues();

				values.put("local_app_id", appLogVo.lastUsedTime);

				values.put("log_date", appLogVo.date);
				// Several fields go into columns with other names: applicationName to log_time,
				// category to flag_variances, subCategory to crash_description and sessionCount to
				// screen_status. readMonitorRecord reads them back from the same positions.
				values.put("log_time", appLogVo.applicationName);

				values.put("name", appLogVo.applicationPackageName);
				values.put("uid", appLogVo.uid);

				values.put("battery", appLogVo.battery);
				values.put("back_battery", appLogVo.backBattery);
				values.put("cpu", appLogVo.cpu);
				values.put("back_cpu", appLogVo.backCpu);
				values.put("memory", appLogVo.memory);
				values.put("data", appLogVo.data);

				values.put("crash_count", appLogVo.crashCount);

				values.put("flagable", appLogVo.flagLevel);
				values.put("flag_variances", appLogVo.category);
				values.put("crash_description", appLogVo.subCategory);

				values.put("run_time", appLogVo.runTime);
				values.put("front_run_time", appLogVo.frontRunTime);
				values.put("screen_status", appLogVo.sessionCount);

				values.put("back_memory", appLogVo.backMemory);
				values.put("back_data", appLogVo.backData);

				values.put("wifi_data", appLogVo.wifiData);
				values.put("mobile_data", appLogVo.mobileData);

				values.put("code_size", appLogVo.codeSize);
				values.put("data_size", appLogVo.dataSize);
				values.put("cache_size", appLogVo.cacheSize);
				values.put("other_size", appLogVo.otherSize);

				// transmitted is not set, so the row holds NULL there and counts as untransmitted
				// for getAppLogsWithVersion and markAppLogsTransmitted.
				database.insert("applog_tbl", null, values);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}
	
	/**
	 * Writes one dormantapplog_tbl row from a MonitoringRecord, with each getter stored in a
	 * column of another name: appId in log_date, packageName in log_time, versionName in name,
	 * versionCode in uid, startTime in run_time, endTime in front_run_time, averageValue in
	 * ave_memory and extraTime in local_app_id. getAndClearDormantLogs reads them back by position
	 * into the matching setters, so the pairing round-trips.
	 */
	public void insertDormantAppLog(MonitoringRecord appLog) {
		synchronized (this) {
			try {
				SQLiteDatabase database = getWritableDb();

				ContentValues values = new ContentValues();

				values.put("log_date", appLog.getAppId());
				values.put("log_time", appLog.getPackageName());
				values.put("name", appLog.getVersionName());
				values.put("uid", appLog.getVersionCode());

				values.put("run_time", appLog.getStartTime());
				values.put("front_run_time", appLog.getEndTime());

				values.put("ave_memory", appLog.getAverageValue());

				values.put("local_app_id", appLog.extraTime);

				database.insert("dormantapplog_tbl",
						null, values);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}

	/**
	 * Stores a mobile network reading. A field holding its placeholder (-1 for the ids,
	 * Integer.MAX_VALUE for the base station coordinates) is left out, so its column stays NULL.
	 * getMobileInfos turns NULL back into the same placeholder: cid -1 is stored as NULL and read
	 * back as -1.
	 */
	public void insertMobileInfo(MobileNetworkInfo appLog) {
		synchronized (this) {
			try {
				SQLiteDatabase database = getWritableDb();
				ContentValues values = new ContentValues();

				values.put("time_stamp", appLog.timeStamp);

				if (appLog.baseStationId != -1) {
					values.put("base_station_id", appLog.baseStationId);
				}

				if (appLog.baseStationLongitude != Integer.MAX_VALUE) {
					values.put("base_station_long", appLog.baseStationLongitude);
				}

				if (appLog.baseStationLatitude != Integer.MAX_VALUE) {
					values.put("base_station_lat", appLog.baseStationLatitude);
				}

				if (appLog.cid != -1) {
					values.put("cid", appLog.cid);
				}

				if (appLog.lac != -1) {
					values.put("lac", appLog.lac);
				}

				if (appLog.networkId != -1) {
					values.put("network_id", appLog.networkId);
				}

				if (appLog.systemId != -1) {
					values.put("system_id", appLog.systemId);
				}

				// phone_type and network_type are always written, even when they are null.
				values.put("phone_type", appLog.phoneType);

				values.put("network_type", appLog.networkType);

				database.insert("mobile_info_tbl", null, values);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}

	/**
	 * Writes every Wi-Fi field, in the column order getWifiInfos reads back; SQLite assigns the
	 * row id.
	 */
	public void insertWifiInfo(WifiNetworkInfo appLog) {
		synchronized (this) {
			try {
				SQLiteDatabase database = getWritableDb();

				ContentValues values = new ContentValues();
				values.put("time_stamp", appLog.timeStamp);
				values.put("ssid", appLog.ssid);
				values.put("ip_address", appLog.ipAddress);
				values.put("connection_speed", appLog.connectionSpeed);
				values.put("connected_wifi_band_frequency", appLog.connectedWifiBandFrequency);
				values.put("signal_strength_dbm", appLog.wifiSignalStrength);

				database.insert("wifi_info_tbl", null, values);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}
	
	/**
	 * Sets exclude on every applications_tbl row with the package name, all versions at once.
	 * exclusion is written into the SQL as a number, and the name is bound.
	 */
	public void setExcludedByPackage(String packageName, int exclusion) {
		synchronized (this) {
			Cursor cursor = null;
			String selectQuery = "UPDATE applications_tbl SET "
					+ "exclude=" + exclusion + " WHERE "
					+ "package_name=?";

			try {
				SQLiteDatabase database = getWritableDb();
				cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(packageName) });
				// rawQuery only prepares the statement; it runs when the cursor is first stepped,
				// which moveToFirst does here. An UPDATE returns no rows, so the branch body is
				// not entered.
				if (cursor.moveToFirst()) {
					int tmpInt = Integer.parseInt(cursor.getString(0));
					System.out.println(tmpInt);
				}

			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Writes one integer into the named column of every row with the uid. columnName is pasted
	 * into the SQL and must be a real applications_tbl column; UID matches the uid column because
	 * SQLite names ignore case.
	 */
	public void updateAppColumnByUid(String columnName, int columnValue, int uid) {
		synchronized (this) {

			String updateQuery = "UPDATE applications_tbl SET "
					+ columnName + " = " + columnValue + " where UID = " + uid;
			AppLogger.debug("SDKDatabaseHandler","Update DB: " +updateQuery);

			try {
				SQLiteDatabase database = getWritableDb();
				database.execSQL(updateQuery);
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			}
		}
	}
	/**
	 * Sets columnToSet to 1 for applications whose field exceeds value. Excluded rows, rows where
	 * columnToSet is already 2, and rows where flagAndWeight is not 1 are skipped. The field
	 * "excluded" returns at once.
	 */
	public void flagAppsAboveThreshold(String field, int value, String columnToSet, String flagAndWeight) {
		synchronized (this) {
			Cursor cursor = null;

			if ("excluded".equals(field)) {
				return;
			}

			// update_frequency is replaced by total_updates / (now - install_date), the updates
			// per millisecond; the *1.0 factors force real division. Example: field battery, value
			// 50, columnToSet battery_flag and flagAndWeight bool_battery end the query with
			// battery > 50 AND battery_flag <> 2 AND bool_battery = 1.
			String selectQuery = "SELECT uid FROM applications_tbl Where (exclude=0 or exclude Is Null)" +
			" AND " + ("update_frequency".equals(field) ?
					"(((total_updates*1.0) / (" +
							System.currentTimeMillis() + " - install_date * 1.0)) * 1.0)" : field) +
			" > " + value + " AND " + columnToSet + " <> 2 AND " + flagAndWeight  + " = 1";


			try {
				SQLiteDatabase database = getWritableDb();
				cursor = database.rawQuery(selectQuery, null);

				if (cursor.moveToFirst()) {
					do {
						// One UPDATE per uid found; a uid returned twice is simply set to 1 again.
						String updateQuery = "UPDATE applications_tbl SET " + columnToSet + " = 1 where UID = " + Integer.parseInt(cursor.getString(0));
						database.execSQL(updateQuery);
					} while (cursor.moveToNext());
				}
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "SQLiteException", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Updates a list of application usage events
	 * @param appUsageEvents the list of application usage events
	 */
	public void updateUsageEvents(List<AppUsageEvent> appUsageEvents) {
		synchronized (this) {
			try {
				// An empty list returns before opening the database, which also avoids an empty IN
				// ().
				if (appUsageEvents.size() == 0) {
					return;
				}
				SQLiteDatabase database = getWritableDb();
				StringBuilder query = new StringBuilder();
				query.append("update application_usage_events_tbl set run_time = case ");
				StringBuilder endDateCases = new StringBuilder();
				StringBuilder idList = new StringBuilder();
				idList.append("where id in (");
				// id counts the events visited, so no comma is written after the last id.
				int id = 0;
				int endDateAmount = 0;
				int listSize = appUsageEvents.size();
				for (AppUsageEvent appUsageEvent : appUsageEvents) {
					id += 1;
					// Worked: events (id 5, run 100, end 900) and (id 6, run 50, no end) build:
					// update application_usage_events_tbl set run_time = case when id = 5 then 100
					// when id = 6 then 50 else run_time end , end_date = case when id = 5 then 900
					// else end_date end where id in (5,6).
					query.append("when id = " + appUsageEvent.getDatabaseId() + " then "  + appUsageEvent.getRunTime() + " ");
					if (appUsageEvent.getEndDate() != null && appUsageEvent.getEndDate() > 0) {
						endDateAmount += 1;
						endDateCases.append("when id = " + appUsageEvent.getDatabaseId() + " then "  + appUsageEvent.getEndDate() + " ");
					}
					idList.append(appUsageEvent.getDatabaseId() + (id == listSize ? "" : ","));
				}

				query.append("else run_time end ");

				// The end_date CASE is added only when some event has a positive end date; its
				// else branch keeps the stored value for the other rows.
				if (endDateAmount > 0) {
					query.append(", end_date = case ");
					query.append(endDateCases.toString());
					query.append("else end_date end ");
				}

				idList.append(")");
				query.append(idList.toString());
				// One statement updates all listed rows together. If it throws, the error is
				// logged below and the statement changes no row.
				database.execSQL(query.toString());
			} catch (Exception e) {
				AppLogger.error("SDKDatabaseHandler", "Error updating AUEs", e);
			}
		}
	}

	/**
	 * The unique (package_name, version_name) index backs saveApplication's lookup. SQLite treats
	 * NULLs as distinct in a unique index, so several rows with the same package and a NULL
	 * version can still exist. The second index has no IF NOT EXISTS, so calling this again on the
	 * same table throws SQLiteException. Returns true whenever it does not throw.
	 */
	public synchronized boolean createIndexes(SQLiteDatabase database) {
		database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_applications_tbl_unique_packagename_version ON applications_tbl"
				+ " (package_name, version_name);");
		database.execSQL("CREATE INDEX idx_applications_tbl_package_name_index ON applications_tbl ( package_name );");

		return true;
	}

	/**
	 * Saves each application in turn through saveApplication, ignoring the ids and -1 results it
	 * returns, and always returns true. Each save takes the lock on its own, so other calls may
	 * run between two saves.
	 */
	public boolean insertApplications(ArrayList<ApplicationScoreVO> applications) {
		for (ApplicationScoreVO app : applications) {
			saveApplication(app);
		}

		return true;
	}

	/**
	 * Overwrites the applications_tbl row with appScoreVo.id and returns the number of rows
	 * changed: 1 normally, 0 when the id is unknown or an SQLiteException occurs. Unlike
	 * saveApplication, it also rewrites package_name, version_name, install_date and
	 * application_version_id, but it does not write installed.
	 */
	public int updateApplication(ApplicationScoreVO appScoreVo) {
		synchronized (this) {
			int result = 0;

			try {
				SQLiteDatabase database = getWritableDb();

				ContentValues values = new ContentValues();

				values.put("uid", appScoreVo.uid);
				values.put("name", appScoreVo.app_label);
				values.put("package_name", appScoreVo.package_name);
				values.put("apk_size", appScoreVo.totalStorageSize);
				values.put("install_date", appScoreVo.install_date);
				values.put("last_update", appScoreVo.last_update);
				values.put("total_updates", appScoreVo.total_updates);
				values.put("battery", appScoreVo.battery);
				values.put("back_battery", appScoreVo.back_battery);
				values.put("cpu", appScoreVo.cpu);
				values.put("back_cpu", appScoreVo.back_cpu);
				values.put("memory", appScoreVo.memory);
				values.put("data", appScoreVo.data);
				values.put("last_crash_date",
						appScoreVo.last_crash_date);
				values.put("crash_count", appScoreVo.crash_count);
				values.put("battery_count", appScoreVo.battery_count);
				values.put("cpu_count", appScoreVo.cpu_count);
				values.put("memory_count", appScoreVo.memory_count);
				values.put("data_count", appScoreVo.data_count);
				values.put("total_crash_count",
						appScoreVo.total_crash_count);
				values.put("exclude", appScoreVo.exclude);
				values.put("flag_status", appScoreVo.flag_status);
				values.put("flag_message", appScoreVo.flag_message);
				values.put("permissions", appScoreVo.permissions);
				values.put("total_score", appScoreVo.total_score);
				values.put("permission_weight",
						appScoreVo.getPermissionWeight());
				values.put("notification_score",
						appScoreVo.getNotificationScore());
				values.put("analytics", appScoreVo.analytic_providers);
				values.put("total_time", appScoreVo.total_time);
				values.put("version_name", appScoreVo.version_name);
				values.put("app_category", appScoreVo.category);

				values.put("back_memory", appScoreVo.back_memory);
				values.put("back_data", appScoreVo.back_data);

				values.put("update_frequency",
						appScoreVo.update_frequency);
				values.put("code_size", appScoreVo.code_size);
				values.put("data_size", appScoreVo.data_size);
				values.put("cache_size", appScoreVo.cache_size);
				values.put("other_size", appScoreVo.other_size);
				values.put("last_time_used", appScoreVo.lastTimeUsed);

				values.put("battery_flag",
						appScoreVo.batteryFlag ? 1 : 0);
				values.put("memory_flag",
						appScoreVo.memoryFlag ? 1 : 0);
				values.put("data_flag", appScoreVo.dataFlag ? 1 : 0);
				values.put("cpu_flag", appScoreVo.cpuFlag ? 1 : 0);
				values.put("storage_flag",
						appScoreVo.storageFlag ? 1 : 0);
				values.put("permissions_flag",
						appScoreVo.permissionFlag ? 1 : 0);
				values.put("crashes_flag",
						appScoreVo.crashFlag ? 1 : 0);
				values.put("notifications_flag",
						appScoreVo.notificationFlag ? 1 : 0);
				values.put("analytics_flag",
						appScoreVo.analyticFlag ? 1 : 0);

				values.put("update_flag",
						appScoreVo.updateFlag ? 1 : 0);

				values.put("can_notify_battery",
						appScoreVo.batteryFlagState);
				values.put("can_notify_cpu", appScoreVo.cpuFlagState);
				values.put("can_notify_data",
						appScoreVo.dataFlagState);
				values.put("can_notify_memory",
						appScoreVo.memoryFlagState);
				values.put("can_notify_storage",
						appScoreVo.storageFlagState);
				values.put("can_notify_analytics",
						appScoreVo.analyticFlagState);
				values.put("can_notify_permissions",
						appScoreVo.permissionFlagState);
				values.put("can_notify_notification",
						appScoreVo.notificationFlagState);
				values.put("can_notify_crashes",
						appScoreVo.crashFlagState);
				values.put("can_notify_update",
						appScoreVo.updateFlagState);

				values.put("resource_score", appScoreVo.memoryScore);
				values.put("back_resource_score", appScoreVo.backScore);
				values.put("app_type", appScoreVo.typeOfApp);

				values.put("package_name_list",
						appScoreVo.getPackageNamesListAsString());
				values.put("app_label_list",
						appScoreVo.getAppLabelsListAsString());

				values.put("m2_category", appScoreVo.m2_category);

				values.put("front_runtime", appScoreVo.front_runtime);
				values.put("application_version_id", appScoreVo.application_version_id);
				values.put("total_time", appScoreVo.total_time);

				// updating row
				result = database.update("applications_tbl", values, "id"
						+ " = ?", new String[] { String.valueOf(appScoreVo.id) });
			} catch (SQLiteException e) {
				AppLogger.error("SDKDatabaseHandler", "Error Updating Application", e);
			}

			return result;
		}
	}

    /**
     * Obtain the log age category (From 0 to 4) (which indicates when the
     * oldest log was created) of the application.
     *
     * @param shortV2 Determines if the log period is short(1 hour, 1 day, 1 week)
     *                or long(1 week, 1 month)
     * @return Get the log age according to the following list. The numbers in the list represent the
     * number to be returned with the following explanation next to it. When short: 0 = oldest log date is <
     * one hour from now, 1 = one hour < oldest log date < one day, 2 = one day < oldest log date <
     * one week, 4 = oldest log date is > one week. When long: 0 = oldest log date is < one week,
     * 1 = one week < oldest log date < one month, 3 = oldest log date is > one month
     */
    public int getLogAgeCategory2(boolean shortV2) {
        synchronized (this) {
            Cursor cursor = null;

            int result = 0;

            try {
                // Setup our log query
                String tquery = "SELECT MIN(log_date) FROM applog_tbl";
                // Uses getReadableDatabase directly, not the cached handle. MIN(log_date) is the
                // oldest row. On an empty table it is NULL, which reads as 0 here, so the period
                // is the whole epoch and the top category (4 or 3) results.
                SQLiteDatabase db1 = getReadableDatabase();
                cursor = db1.rawQuery(tquery, null);

                long minDate = 0;
                if (cursor.moveToFirst()) {
                    minDate = cursor.getLong(0);
                }
                long now = System.currentTimeMillis();
                long timePeriod = now - minDate;

                // 1000 * 60 * 60 = 3,600,000 is computed as an int and fits. The day and week
                // products are long because sHour is long.
                long sHour = 1000 * 60 * 60; // hour
                long sDay = sHour * 24; // day
                long sWeek = sDay * 7; // week
                long sMonth = 2630000000L; // month

                // Worked, short periods: an oldest row 3 days old is at least a day but under a
                // week, giving 2; exactly one hour gives 1, since each band includes its lower
                // bound. Long periods: 10 days (864,000,000 ms) lies between a week and
                // 2,630,000,000 ms, giving 1.
                if (shortV2) {
                    // Less than one hour
                    if (timePeriod < sHour) {
                        result = 0;
                    }
                    // Between one hour and one day
                    else if (timePeriod >= sHour && timePeriod < sDay) {
                        result = 1;
                    }
                    // Between one day and one week
                    else if (timePeriod >= sDay && timePeriod < sWeek) {
                        result = 2;
                    }
                    // Over one week
                    else {
                        result = 4;
                    }
                }
                else {
                    // Less than one week
                    if (timePeriod < sWeek) {
                        result = 0;
                    }
                    // One week to one month
                    else if (timePeriod >= sWeek && timePeriod < sMonth) {
                        result = 1;
                    }
                    // Over one month
                    else {
                        result = 3;
                    }
                }
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return result;

        }
    }

    /**
     * Obtain the average application usage for the 30 day period.
     *
     * @param app Unique application object
     * @return Returns the application score object that contains the average usage.
     */
    public ApplicationScoreVO getAverageUsage(ApplicationDataVO app) {
        synchronized (this) {

            ApplicationScoreVO result = null;
            Cursor c = null;

            long now = System.currentTimeMillis();
            // The window is the last 2,592,000,000 ms, 30 days, bound as start and now.
            long start = now - 2592000000L;

            // Select the run time and data sum from log with data > 0 or front
            // run time > 0, where the log name = package name and the log time
            // is in the 30 day window.
            // Join that table with summation of run time and background data
            // when the background data > 0.
            // Join that table with the average battery life where the battery
            // is greater than zero
            // Join that table with the average background battery life where
            // the background battery is greater than zero.
            String selectQuery = "SELECT t1.d, t1.rt, t2.brt, t2.bd, t3.avg_battery, t4.avg_back_battery "
                    + "FROM ( "
                    + "SELECT SUM(run_time) as rt, SUM(data) as d "
                    + "FROM applog_tbl "
                    + " WHERE name = ? "
                    + "AND (data > 0 OR front_run_time > 0) "
                    + "AND (log_date BETWEEN ? AND ?) "
                    + " ) as t1 "
                    + "JOIN ( "
                    + "SELECT SUM(run_time) as brt, SUM(back_data) as bd "
                    + "FROM applog_tbl "
                    + " WHERE name = ? "
                    + "AND back_data > 0 "
                    + "AND (log_date BETWEEN ? AND ?) "
                    + ") as t2 "
                    + "JOIN ( "
                    + "SELECT ifnull(((avg(l.battery) * count(l.battery)) + (ifnull(avg(lh.ave_battery), 0) * count(lh.ave_battery)))/(count(l.battery) + count(lh.ave_battery)), 0) as avg_battery"
                    + " FROM applog_tbl l "
                    + " Left join apploghistory_tbl lh on l.name = lh.name"
                    + " WHERE l.battery > 0 And l.name = ? "
                    + ") as t3 "
                    + "JOIN ( "
                    + "SELECT ifnull(((avg(l.back_battery) * count(l.back_battery)) + (ifnull(avg(lh.ave_back_battery), 0) * count(lh.ave_back_battery)))/(count(l.back_battery) + count(lh.ave_back_battery)), 0) as avg_back_battery"
                    + " FROM applog_tbl l "
                    + " Left join apploghistory_tbl lh on l.name = lh.name"
                    + " WHERE l.back_battery > 0 And l.name = ? "
                    + ") as t4";

            // Every sub-select is an aggregate without GROUP BY, so each yields exactly one row
            // and the join always returns one row. Sums over no matching rows are NULL, and the
            // time > 0 tests below then leave the rate fields at their defaults.
            try {
                // Eight arguments in placeholder order: package, start and now for t1; the same
                // three for t2; then the package for t3 and for t4. t3 and t4 are not limited to
                // the 30-day window.
                c = getReadableDb().rawQuery(selectQuery, new String[]{
                        app.package_name,
                        Long.toString(start),
                        Long.toString(now),
                        app.package_name,
                        Long.toString(start),
                        Long.toString(now),
                        app.package_name,
                        app.package_name});

                result = new ApplicationScoreVO();
                if (c.moveToFirst()) {
                    // avg_battery blends live and history averages by row count: 4 log rows
                    // averaging 10 and no history rows give (10*4 + 0*0) / (4 + 0) = 10. Because
                    // of the left join, each log row is counted once per matching history row.
                    result.back_battery = c.getDouble(5);
                    result.battery = c.getDouble(4);

                    double dataAmount = c.getDouble(3);
                    double time = c.getLong(2);
                    if (time > 0) {
                        // Data per minute: 6,000 bytes over 120,000 ms of run time gives 6000 /
                        // (120000 / 60000.0) = 3000. Background data is divided by the run time of
                        // the rows with back_data > 0.
                        result.back_data = dataAmount / (time / 60000.0);
                    }

                    dataAmount = c.getDouble(0);
                    time = c.getLong(1);
                    if (time > 0) {
                        // Foreground data uses the run time of rows with data or front run time
                        // above 0. A zero time leaves data at its default instead of dividing by
                        // zero.
                        result.data = dataAmount / (time / 60000.0);
                    }
                }
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (c != null) {
                    c.close();
                }
            }

            // null only after an SQLiteException; otherwise a new object, possibly with only
            // default fields.
            return result;
        }
    }

    /**
     * Obtain the applications according to the category of the application.
     *
     * @param category Category index of the specific application.
     * @return Returns list of application scores that have that category.
     */
    public List<ApplicationScoreVO> getAppsByCategory(int category) {
        synchronized (this) {
            List<ApplicationScoreVO> apps = new ArrayList<ApplicationScoreVO>();
            SQLiteDatabase db = null;
            Cursor cursor = null;

            // Without canIncludeManufacturerApps only app_type 2 is listed. With it, every type except 3
            // is listed.
            String typeFilter = " AND app_type == 2 ";
            if (appModel.scaleConfig.canIncludeManufacturerApps) {
                typeFilter = " AND app_type != 3 ";
            }

            // Map the category index to the stored app_category values
            String categoryFilter = "(app_category = 0)";
            // Index k selects the app_category values that getPermissionCategory maps to k + 1:
            // index 0 is app_category 2 (category 1), and index 3 is 23 to 28 (category 4).
            // app_category 22 appears under both index 5 and index 7 here, while
            // getPermissionCategory puts it in 6. Any index outside 0 to 7 keeps app_category = 0.
            if (category == 0) {
                categoryFilter = "app_category = 2";
            }
            else if (category == 1) {
                categoryFilter = "app_category = 15";
            }
            else if (category == 2) {
                categoryFilter = "(app_category = 7 OR app_category = 8 OR app_category = 29)";
            }
            else if (category == 3) {
                categoryFilter = "(app_category >= 23 AND app_category <= 28)";
            }
            else if (category == 4) {
                categoryFilter = "(app_category = 4 OR app_category = 6 OR app_category = 21)";
            }
            else if (category == 5) {
                categoryFilter = "(app_category = 1 OR "
                        + "app_category = 5 OR " +
                        "app_category = 9 OR " +
                        "app_category = 10 OR " +
                        "app_category = 11 OR " +
                        "app_category = 14 OR " +
                        "app_category = 18 OR " +
                        "app_category = 22)";
            }
            else if (category == 6) {
                categoryFilter = "(app_category = 17)";
            }
            else if (category == 7) {
                categoryFilter = "(app_category = 3  OR app_category = 12 OR app_category = 13 OR app_category = 16 OR app_category = 19 OR app_category = 20 OR app_category = 22)";
            }

            String selectQuery = "SELECT * FROM "
                    + "applications_tbl "
                    + "Where (exclude=0 or exclude Is Null) "
                    + typeFilter
                    + " And " + categoryFilter
                    + " Order By total_score DESC";

            try {
                // Returns non-excluded rows of the configured types, highest total_score first,
                // read on the writable handle.
                db = getWritableDb();
                cursor = db.rawQuery(selectQuery, null);
                apps = readApplications(cursor);
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return apps;
        }
    }

    /**
     * Obtain the most recent application logs (up to 8000), newest first.
     * Nothing is read when start or end is zero.
     *
     * @param start Start date
     * @param end   End date
     * @return Returns list of ApplicationDataLogVO objects
     */
    public List<ApplicationDataLogVO> getAppLogs(Long start, Long end) {
        synchronized (this) {
            List<ApplicationDataLogVO> logs = new ArrayList<ApplicationDataLogVO>();

            if ((start != 0) && (end != 0)) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db1 = getReadableDb();

                    // Create the query and execute it
                    String query = "SELECT * FROM "
                            + "applog_tbl"
                            + " ORDER BY id DESC"
                            + " LIMIT 8000";

                    // The query takes the 8000 highest ids of the whole table, transmitted or not;
                    // start and end decide only whether it runs.
                    cursor = db1.rawQuery(query, null);

                    // Check if there is something to read from the cursor
                    if (cursor.moveToFirst()) {
                        do {
                            // readMonitorRecord needs the 28 applog_tbl columns in schema order,
                            // which SELECT * provides.
                            ApplicationDataLogVO data = readMonitorRecord(cursor);
                            logs.add(data);
                        }
                        while (cursor.moveToNext());
                    }
                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return logs;
        }
    }

     /**
     * Obtain the application according to the name
     *
     * @param name Name of the application that wants to be searched for
     * @return Returns list of applications that have that name.
     */
    public synchronized List<ApplicationScoreVO> getAppsForName(String name) {
        // The name is passed to getApplications as its order argument, with the installed-only
        // option, so it takes the same path as an order word or column name does there.
        return getApplications(name, true);
    }

    /**
     * Mark the application logs that we transmitted.
     *
     * @param start First log id
     * @param end   Last log id
     */
    public void markAppLogsTransmitted(int start, int end) {
        synchronized (this) {
            // A reversed range does nothing. The range is inclusive, only rows with transmitted 0
            // or NULL change, and start and end are written into the SQL as numbers.
            if (start <= end) {
                String query = "UPDATE applog_tbl"
                        + " set transmitted = 1 WHERE (transmitted = 0 OR transmitted Is Null) "
                        + "And id >= " + start
                        + " AND id <=" + end;
                try {
                    SQLiteDatabase db = getWritableDb();
                    db.execSQL(query);
                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
            }
        }
    }

    /**
     * Marks the usage events as transmitted
     *
     * @param start First event id
     * @param end   Last event id
     */
    public void markUsageEventsTransmitted(long start, long end) {
        synchronized (this) {

            // A reversed range does nothing. Otherwise every row in the inclusive id range is set
            // to 1, whatever it held before, and the number of changed rows is logged.
            if (start <= end) {

                try {
                    SQLiteDatabase db = getWritableDb();

                    ContentValues values = new ContentValues(1);
                    values.put("transmitted", 1);

                    String[] args = {
                            Long.toString(start),
                            Long.toString(end)
                    };

                    int estAffectedRows = db.update("application_usage_events_tbl",
                            values,
                            "id >= ? AND " +
                                    "id <= ?",
                            args);

                    AppLogger.info("SDKDatabaseHandler", "AUE Events Marked (" + start + " - " + end + "): " + estAffectedRows);

                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
            }
        }
    }

    /**
     * Inserts the signal information into the database.
     *
     * @param signalInfo Information related to the signal
     */
    public void insertSignalInfo(MobileNetworkInfo signalInfo) {
        synchronized (this) {
            try {
                SQLiteDatabase db = this.getWritableDb();
                ContentValues values = new ContentValues();
                values.put("time_stamp", signalInfo.timeStamp);

                // CDMA information
                if ((signalInfo.cdmaDbm != -120f) && (signalInfo.cdmaDbm != -1f)) {
                    // Each value is stored rounded, and only when it differs from both its marker
                    // value and -1; for CDMA dBm these are -120 and -1. A skipped column stays
                    // NULL, and getMobileSignals later reads it as -1, so a reading of -120 comes
                    // back as -1.
                    values.put("cdma_dbm", Math.round(signalInfo.cdmaDbm));
                }

                if ((signalInfo.cdmaAsuLevel != 99f) && (signalInfo.cdmaAsuLevel != -1f)) {
                    values.put("cdma_asu_level", Math.round(signalInfo.cdmaAsuLevel));
                }

                // Ec/Io uses -160 as its marker value; the ASU levels use 99.
                if ((signalInfo.cdmaEcio != -160f) && (signalInfo.cdmaEcio != -1f)) {
                    values.put("cdma_ecio", Math.round(signalInfo.cdmaEcio));
                }

                // EVDO information
                if ((signalInfo.evdoDbm != -120f) && (signalInfo.evdoDbm != -1f)) {
                    values.put("evdo_dbm", Math.round(signalInfo.evdoDbm));
                }

                if ((signalInfo.evdoAsuLevel != 99f) && (signalInfo.evdoAsuLevel != -1f)) {
                    values.put("evdo_asu_level", Math.round(signalInfo.evdoAsuLevel));
                }

                if ((signalInfo.evdoEcio != -160f) && (signalInfo.evdoEcio != -1f)) {
                    values.put("evdo_ecio", Math.round(signalInfo.evdoEcio));
                }

                // GSM information
                if ((signalInfo.gsmDbm != -120f) && (signalInfo.gsmDbm != -1f)) {
                    values.put("gsm_dbm", Math.round(signalInfo.gsmDbm));
                }

                if ((signalInfo.gsmAsuLevel != 99f) && (signalInfo.gsmAsuLevel != -1f)) {
                    values.put("gsm_asu_level", Math.round(signalInfo.gsmAsuLevel));
                }

                // TDSCDMA information
                if ((signalInfo.tdScdmaDbm != Integer.MAX_VALUE) && (signalInfo.tdScdmaDbm != -1f)) {
                    // TD-SCDMA and LTE use Integer.MAX_VALUE as the marker for dBm, RSRP and RSRQ
                    // and 255 for ASU. For LTE these match the values getMobileSignals substitutes
                    // for NULL columns.
                    values.put("tdscdma_dbm", Math.round(signalInfo.tdScdmaDbm));
                }

                if ((signalInfo.tdScdmaAsuLevel != 255f) && (signalInfo.tdScdmaAsuLevel != -1f)) {
                    values.put("tdscdma_asu_level", Math.round(signalInfo.tdScdmaAsuLevel));
                }

                // LTE information
                if ((signalInfo.lteDbm != Integer.MAX_VALUE) && (signalInfo.lteDbm != -1f)) {
                    values.put("lte_dbm", Math.round(signalInfo.lteDbm));
                }

                if ((signalInfo.lteAsuLevel != 255f) && (signalInfo.lteAsuLevel != -1f)) {
                    values.put("lte_asu_level", Math.round(signalInfo.lteAsuLevel));
                }

                if ((signalInfo.lteRsrp != Integer.MAX_VALUE) && (signalInfo.lteRsrp != -1f)) {
                    values.put("lte_rsrp", Math.round(signalInfo.lteRsrp));
                }

                if ((signalInfo.lteRsrq != Integer.MAX_VALUE) && (signalInfo.lteRsrq != -1f)) {
                    values.put("lte_rsrq", Math.round(signalInfo.lteRsrq));
                }

                // Coordinates are written only when present; a null leaves the column NULL, which
                // getMobileSignals reads back as null.
                if (signalInfo.longitude != null) {
                    values.put("longitude", signalInfo.longitude);
                }

                if (signalInfo.latitude != null) {
                    values.put("latitude", signalInfo.latitude);
                }

                // Store the values to the database
                db.insert("mobile_signal_info_tbl", null, values);
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
        }
    }

    /**
     * Create an index for the uid column from the apploghistory_tbl table
     *
     * @param db SQLite database that will be used to create the index
     * @return Returns true once the index statement has run
     */
    public synchronized boolean createUidIndex(SQLiteDatabase db) {
        String createIndexStatement = "CREATE INDEX idx_apploghistory_tbl_uid_index "
                + "ON apploghistory_tbl ( uid );";

        // Plain CREATE INDEX: a second call on the same database, or on a table that still has
        // this index name, throws SQLiteException.
        db.execSQL(createIndexStatement);
        return true;
    }

    /**
     * Updates the run time and end date of a stored application usage event.
     *
     * @param event Application Event contains and logs all the information related to the usage.
     * @return Returns true if you were able to update the event.
     */
    public boolean updateUsageEvent(AppUsageEvent event) {

        boolean didUpdate = false;

        synchronized (this) {
            try {
                SQLiteDatabase db = getWritableDb();

                // Only events with a positive id are updated. saveUsageEvent inserts only negative
                // ids, so an event with id 0 is neither inserted nor updated.
                if (event.getDatabaseId() > 0) {
                    ContentValues values = new ContentValues();

                    values.put("run_time", event.getRunTime());

                    // A missing or non-positive end date leaves the stored end_date unchanged
                    // rather than clearing it.
                    if (event.getEndDate() != null && event.getEndDate() > 0) {
                        values.put("end_date", event.getEndDate());
                    }

                    String[] parameters = new String[]{
                            Long.toString(event.getDatabaseId())
                    };

                    int numberRowsUpdated = db.update("application_usage_events_tbl", values, "id=?", parameters);

                    // true only when exactly one row changed; an unknown id changes 0 rows and
                    // gives false.
                    if (numberRowsUpdated == 1) {
                        didUpdate = true;
                    }

                }

            }
            catch (Exception ex) {
                AppLogger.error("SDKDatabaseHandler", "Error updating AUE", ex);
            }

            return didUpdate;
        }
    }

    /**
     * Checks if the flag column is set for a specific UID.
     *
     * @param flagCol The flag that you are checking for but the columns in the database.
     * @param uid     UID of the application
     * @return Returns true if the column is set.
     */
    public boolean isFlagSet(String flagCol, int uid) {

        synchronized (this) {
            // flagCol is pasted into the SQL and must name a real column. When several rows share
            // the uid, the first one returned decides. Only the value 1 counts as set; no row or
            // an SQLiteException gives false.
            String query = "SELECT " + flagCol + " FROM applications_tbl Where UID = " + uid;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            int flagValue = 0;

            try {
                db = getWritableDb();
                cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    flagValue = cursor.getInt(0);
                }
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return flagValue == 1;
        }

    }

    /**
     * Inserts a list of SystemCpuSample into the database.
     * Only samples without a row id (negative) are inserted.
     *
     * @param logs CPU samples to store
     * @return Always returns true
     */
    public boolean insertCpuLogs(List<SystemCpuSample> logs) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDb();

            try {
                for (SystemCpuSample log : logs) {
                    // A negative rowId means the sample is not stored yet; samples that already
                    // have a row id are skipped. If anything throws, the loop stops, and samples
                    // inserted before that point stay in the table.
                    if (log.rowId < 0) {
                        ContentValues values = new ContentValues(10);

                        values.put("time_utc", log.timeUtc);
                        values.put("time_zone", log.timeZone);
                        values.put("cpu_usage", log.cpuUsage);
                        values.put("cpu_temperature", log.cpuTemperature);
                        values.put("raw_core_temperatures", log.rawCoreTemperatures);

                        // transmitted keeps its default of 0, so getCpuLogs returns the sample
                        // until markCpuLogsTransmitted covers its id.
                        db.insert("system_cpu_logs_tbl", null, values);
                    }
                }
            }
            catch (Exception ex) {
                AppLogger.error("SDKDatabaseHandler", "Error insert CPU Log", ex);
            }

            return true;
        }
    }

    /**
     * Gets the top ranking UID of apps at a specific flag value.
     *
     * @param flag        Highest flag status to include
     * @param excludedUid UID to skip when it is the top ranked one
     * @return The UID found, or -1 if there is none
     */
    public int getTopUidForFlag(int flag, int excludedUid) {

        synchronized (this) {
            int result = -1;
            Cursor cursor = null;

            String typeFilter = " AND app_type == 2 ";
            if (appModel.scaleConfig.canIncludeManufacturerApps) {
                typeFilter = " AND app_type != 3 ";
            }

            // Query for the top two applications that we have now.
            String selectQuery = "SELECT uid FROM "
                    + "applications_tbl"
                    + " WHERE flag_status <= '" + flag + "'"
                    + typeFilter
                    + " ORDER BY total_score"
                    + " DESC LIMIT 2";

            try {
                // Make the cursor that iterates through the list of apps.
                SQLiteDatabase db = getReadableDb();
                // Unlike most app lists, this query has no exclude filter, and rows with equal
                // total_score come back in no fixed order.
                cursor = db.rawQuery(selectQuery, null);

                // Check if it has some applications by going through the top two
                // list that we have made and check if the apps are not the ignored UID.
                if (cursor.moveToFirst()) {
                    // The loop stops at the first uid that is not excludedUid, moving at most to
                    // the second row. Worked: top rows 10 then 20 return 20 when 10 is excluded,
                    // and 10 when 20 is excluded.
                    do {
                        result = cursor.getInt(0);
                    }
                    while (result == excludedUid && cursor.moveToNext());
                }
            }
            catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return result;
        }
    }

    /**
     * Gets application for the id
     *
     * @param appId Id of the application
     * @return The application found
     */
    public synchronized ApplicationScoreVO getApplicationById(int appId) {
        // appId is looked up in the uid column through getLatestApplicationByUid, so the newest
        // row with that uid is returned, or null.
        return getLatestApplicationByUid(getReadableDb(), appId);
    }

    /**
     * Obtain list of not transmitted install events from the database
     *
     * @param min Start date
     * @param max End date
     * @return List of install events
     */
    public List<AppInstallEvent> getInstallEvents(long min, long max) {

        synchronized (this) {
            List<AppInstallEvent> result = new ArrayList<AppInstallEvent>();

            // A zero bound returns an empty list without a query. Otherwise the result holds
            // untransmitted events dated between min and max inclusive, lowest id first, at most
            // 3000.
            if ((min != 0) && (max != 0)) {
                Cursor cursor = null;

                // Setup the query to get the install events.
                String selectQuery = "SELECT * FROM application_install_events_tbl"
                        + " WHERE ( transmitted = 0 ) And date >= " + min + " AND date <=" + max
                        + " ORDER BY id ASC LIMIT 3000";

                try {
                    SQLiteDatabase db = getReadableDb();

                    cursor = db.rawQuery(selectQuery, null);

                    // Read the install events from the database
                    if (cursor.moveToFirst()) {
                        do {
                            ApplicationEventType type = ApplicationEventType.INSTALL;

                            // Check if we have an update event.
                            if (cursor.getInt(1) == ApplicationEventType.UPDATE.getCode()) {
                                type = ApplicationEventType.UPDATE;
                            }
                            // Check if we have an uninstall event.
                            else if (cursor.getInt(1) == ApplicationEventType.UNINSTALL.getCode()) {
                                type = ApplicationEventType.UNINSTALL;
                            }

                            // Values are read by their onCreate positions: id 0, type 1, date 2,
                            // application_id 3 and updated_application_id 4.
                            AppInstallEvent event = new AppInstallEvent(cursor.getLong(0), type, cursor.getLong(2), cursor.getLong(3), cursor.getLong(4));
                            result.add(event);
                        }
                        while (cursor.moveToNext());
                    }
                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return result;
        }
    }

    /**
     * Obtain the not transmitted application logs that are between the start and end dates,
     * together with the application version.
     *
     * @param start Start date
     * @param end   End date
     * @return Returns list of ApplicationDataLogVO objects
     */
    public List<ApplicationDataLogVO> getAppLogsWithVersion(Long start, Long end) {
        synchronized (this) {
            List<ApplicationDataLogVO> logs = new ArrayList<ApplicationDataLogVO>();

            if ((start != 0) && (end != 0)) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db1 = getReadableDb();

                    // Create the query and execute it
                    String query = "SELECT l.*, a.version_name, COALESCE(a.application_version_id, -1) FROM "
                            + "applog_tbl l "
                            + "Left Join applications_tbl a "
                            + "On l.local_app_id = a.id "
                            + " WHERE (l.transmitted = 0 OR l.transmitted Is Null) And "
                            + "l.log_date >= " + start.toString() + " AND "
                            + "l.log_date <=" + end.toString()
                            + " ORDER BY id ASC"
                            + " LIMIT 3000";

                    // l.* yields the 28 applog_tbl columns at positions 0 to 27, so version_name
                    // lands at 28 and the version id at 29. The left join keeps log rows whose
                    // application row is missing, giving a NULL version and -1 from COALESCE.
                    cursor = db1.rawQuery(query, null);

                    // Check if there is something to read from the cursor
                    if (cursor.moveToFirst()) {
                        do {
                            ApplicationDataLogVO data = readMonitorRecord(cursor);
                            data.applicationVersion = cursor.getString(28);

                            // A missing or empty version is sent as "0".
                            if ((data.applicationVersion == null) || data.applicationVersion.isEmpty()) {
                                data.applicationVersion = "0";
                            }
                            data.codeName = "2.3.0.6";
                            data.applicationVersionId = cursor.getInt(29);
                            logs.add(data);
                        }
                        while (cursor.moveToNext());
                    }
                }
                catch (SQLiteException ex) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return logs;
        }
    }

    /**
     * Has an empty body, so a call has no effect.
     */
    public void doNothing() {}

    /**
     * Builds a report list of uid, label, package and one value per application, ordered by the
     * column named in sortType, largest first. The permission and update-frequency sorts use their
     * own order expressions; any other sortType is pasted in as a column name and must exist in
     * applications_tbl. Rows with a value of 0 or less are dropped, and excluded apps are not
     * filtered out.
     */
    public List<ReportApplicationListItemVO> getApplicationsSortedBy(String sortType) {
        synchronized (this) {
            synchronized (this) {
                Cursor c = null;
                DecimalFormat d = new DecimalFormat("#,###");
                List<ReportApplicationListItemVO> apps = new ArrayList<>();

                // canIncludeManufacturerApps widens the filter from app_type 2 alone to every type except 3.
                String filter = appModel.scaleConfig.canIncludeManufacturerApps ? "app_type != 3 " : "app_type == 2 ";
                String order = "";
                String sortName = sortType;

                if (sortType.equalsIgnoreCase(AppSortingConstants.PERMISSIONS.getDatabaseSortingString())) {
                    // The permission sort orders by permission_weight, but the value shown is the
                    // count of high-level permissions from countDangerousPermissions.
                    sortName = "permissions";
                    order = " ORDER BY permission_weight DESC";
                } else if (sortType.equalsIgnoreCase(AppSortingConstants.UPDATE_FREQUENCY.getDatabaseSortingString())) {
                    sortName = "total_updates";
                    // Ordered by update rate, while the value shown is the raw total_updates
                    // count.
                    order = " Order By (total_updates/((" + System.currentTimeMillis() + "- install_date) / 2629740000.0)) DESC";
                } else {
                    order = " ORDER BY " + sortType + " DESC";
                }

                // Column 3 is the sort column itself, or permissions or total_updates for the two
                // special sorts.
                String query = "SELECT " + "uid, name, package_name, " + sortName + " FROM applications_tbl where " + filter + order;

                try {
                    c = this.getWritableDb().rawQuery(query, null);
                    if (c.moveToFirst()) {
                        do {
                            //Create a report list item and copy the data into it
                            ReportApplicationListItemVO record = new ReportApplicationListItemVO();
                            record.uid = Integer.parseInt(c.getString(0));
                            record.appLabel = c.getString(1);
                            record.packageName = c.getString(2);

                            if (sortType.equalsIgnoreCase(AppSortingConstants.PERMISSIONS.getDatabaseSortingString())) {
                                // Permission strings are space-separated names;
                                // countDangerousPermissions counts those at flag level 5 or above.
                                record.value1 = countDangerousPermissions(c.getString(3));
                                record.message = "";
                            } else if (sortType.equalsIgnoreCase(AppSortingConstants.CRASHES.getDatabaseSortingString())) {
                                record.value1 = c.getInt(3);
                                record.message = d.format(record.value1) + " Crashes";
                            } else if (sortType.equalsIgnoreCase(AppSortingConstants.ANALYTICS.getDatabaseSortingString())) {
                                record.value1 = c.getInt(3);
                                record.message = d.format(record.value1) + " Analytics";
                            } else if (sortType.equalsIgnoreCase(AppSortingConstants.UPDATE_FREQUENCY.getDatabaseSortingString())) {
                                record.value1 = c.getInt(3);
                                record.message = d.format(record.value1) + " updates";
                            } else if (sortType.equalsIgnoreCase(AppSortingConstants.STORAGE_SPACE.getDatabaseSortingString())) {
                                record.value1 = c.getDouble(3);
                                // Storage is in bytes. Above 1,048,576 it is shown in MB,
                                // otherwise in KB, and the #,### pattern rounds to whole numbers
                                // with grouping: 5,242,880 gives 5 MB and 2,048 gives 2 KB.
                                if (record.value1 / 1048576.0 > 1) {
                                    record.message = d.format(record.value1 / 1048576.0) + " MB";
                                } else {
                                    record.message = d.format(record.value1 / 1024.0) + " KB";
                                }
                            }

                            // value1 is set only for the listed sort kinds; for any other it keeps
                            // its initial value. Only positive values are kept.
                            if (record.value1 > 0) {
                                apps.add(record);
                            }
                        } while (c.moveToNext());
                    }
                } catch (SQLiteException sqlex) {  //For database error
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlex);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }


                return apps;
            }
        }
    }

    /**
     * Sets installed = 0 on the row with app.id and keeps the row itself, so its logs and events
     * still resolve; getInstalledPackages and installed-only lists skip it from then on.
     */
    public void markUninstalled(ApplicationScoreVO app) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    String s = "UPDATE applications_tbl SET installed = 0 WHERE id = " + app.id;
                    db.execSQL(s);
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        // Closes the helper's own connection after logging. The static cached handles are not
        // reset here; closeDatabases closes and clears them.
        AppLogger.info("SDKDatabaseHandler", "Database Closed - " + this);
        super.close();
    }

    /**
     * Returns the uid with the highest total_score among rows whose flag_status is at most maxFlag
     * and whose app_type fits the config, or -1 when none match or the query fails. Excluded apps
     * are not filtered out.
     */
    public int getTopAppUid(int maxFlag) {
        synchronized (this) {
            synchronized (this) {
                Cursor c = null;
                int result = -1;

                String whereClause = "WHERE flag_status <= '" + maxFlag + "'" + (appModel.scaleConfig.canIncludeManufacturerApps ? " AND app_type != 3 " : " AND app_type == 2 ");
                String query = "SELECT uid FROM applications_tbl " + whereClause + " ORDER BY total_score DESC LIMIT 1";

                try {
                    c = getReadableDb().rawQuery(query, null);
                    if (c.moveToFirst()) {
                        result = c.getInt(0);
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

                return result;
            }
        }
    }

    /**
     * Counts applog_tbl rows not yet transmitted whose log_date lies between start and stop
     * inclusive; a zero bound gives 0 without a query. LIMIT 3000 applies to the single result
     * row, so the count itself is not capped at 3000.
     */
    public int countUntransmittedLogs(Long start, Long stop) {
        synchronized (this) {
            synchronized (this) {
                int count = 0;
                if (start != 0 && stop != 0) {
                    String query = "SELECT Count(l.id) From applog_tbl l " +
                            "Left Join applications_tbl a On l.name = a.name " +
                            " WHERE (l.transmitted = 0 OR l.transmitted Is Null) And l.log_date >= " + start.toString() + " AND l.log_date <=" + stop.toString() + " ORDER BY l.id ASC LIMIT 3000";
                    count = queryInt(query);
                }
                return count;
            }
        }
    }

    /**
     * _column is a metric prefix: "battery" counts rows with battery_flag = 1 among non-excluded
     * apps of the configured types.
     */
    public int countFlaggedApps(String _column) {
        synchronized (this) {
            synchronized (this) {
                String filter = appModel.scaleConfig.canIncludeManufacturerApps ? " AND app_type != 3 " : " AND app_type == 2 ";
                String query = "SELECT COUNT(id) FROM applications_tbl Where " + _column + "_flag = 1 And (exclude=0 or exclude Is Null)" + filter;
                return queryInt(query);
            }
        }
    }

    /**
     * Opens through instance, so getInstance must have run and closeDatabases must not have
     * cleared it since. The first open can run onCreate or onUpgrade on that connection. The
     * method is not synchronized itself; most callers hold the helper's lock.
     */
    protected SQLiteDatabase getWritableDb() {
        if (database == null)
            database = instance.getWritableDatabase();

        return database;
    }

    /**
     * The uid argument is matched against the id column, and app_category and m2_category both get
     * the same value. updateCategories instead derives m2_category through getPermissionCategory.
     */
    public void setAppCategory(int uid, int category) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    String table = "applications_tbl";

                    ContentValues cv = new ContentValues(2);
                    cv.put("app_category", category);
                    cv.put("m2_category", category);
                    db.update(table, cv, "id=?", new String[]{Integer.toString(uid)});
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    }

    /**
     * Sets transmitted = 1 over the inclusive id range. A reversed range changes nothing, and the
     * method returns no count.
     */
    public void markInstallEventsTransmitted(long start, long stop) {
        synchronized (this) {
            synchronized (this) {
                try {
                    if (start <= stop) {
                        SQLiteDatabase db = this.getWritableDb();
                        String tableName = "application_install_events_tbl";
                        ContentValues cv = new ContentValues(1);
                        cv.put("transmitted", 1);
                        String where = "id >= ? AND id <= ?";
                        String[] args = new String[]{Long.toString(start), Long.toString(stop)};
                        db.update(tableName, cv, where, args);
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    } // end set transmitted


    /**
     * Sums data over the uid's rows from the last 604,800,000 ms, seven days; the (long) cast
     * makes the product long. ifnull turns no rows into 0.
     */
    public double getWeeklyTotalData(int uid) {
        synchronized (this) {
            synchronized (this) {
                double result = 0;
                Cursor cur = null;
                String query = "SELECT ifnull(SUM(data), 0) as SumOfData FROM applog_tbl WHERE uid = " + uid + " And log_date >= " + (System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7);

                try {
                    cur = this.getReadableDb().rawQuery(query, null);
                    if (cur.moveToFirst()) {
                        result = (double) cur.getDouble(0);
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                return result;
            }
        }
    }

    /**
     * Same as getWeeklyTotalData, summing back_data.
     */
    public double getWeeklyBackData(int uid) {
        synchronized (this) {
            synchronized (this) {
                double result = 0;
                Cursor cur = null;
                String query = "SELECT ifnull(SUM(back_data), 0) as SumOfData FROM applog_tbl WHERE uid = " + uid + " And log_date >= " + (System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7);

                try {
                    cur = this.getReadableDb().rawQuery(query, null);

                    if (cur.moveToFirst()) {
                        result = (double) cur.getDouble(0);
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                return result;
            }
        }
    }

    /**
     * Returns the number of rows marked, or -1 for a negative start, a reversed range or an
     * SQLiteException.
     */
    public int markCpuLogsTransmitted(long start, long stop) {
        synchronized (this) {
            synchronized (this) {
                int updated = -1;
                try {
                    if (start >= 0) {
                        if (start <= stop) {
                            SQLiteDatabase db = this.getWritableDb();
                            String tableName = "system_cpu_logs_tbl";
                            ContentValues cv = new ContentValues();
                            cv.put("transmitted", 1);
                            String where = "id >= ? AND id <= ?";
                            String[] args = new String[]{Long.toString(start), Long.toString(stop)};
                            updated = db.update(tableName, cv, where, args);
                        }
                    }
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }

                return updated;
            }
        }
    }

    public int countLogsBetween(Long start, Long stop) {
        synchronized (this) {
            synchronized (this) {
                int count = 0;
                // BETWEEN takes stop first, so stop must be the earlier time: start 200, stop 100
                // counts rows dated 100 to 200, while start 100, stop 200 counts none.
                String query = "SELECT Count(*) as Cnt FROM applog_tbl WHERE log_date BETWEEN " + stop.toString() + " AND " + start.toString();
                count = queryInt(query);
                return count;
            }
        }
    }

    public int countAppsWithBoolFlag(String _column) {
        synchronized (this) {
            synchronized (this) {
                String filter = appModel.scaleConfig.canIncludeManufacturerApps ? " AND app_type != 3 " : " AND app_type == 2 ";
                // Counts non-excluded apps of the configured types where bool_X, can_notify_X and
                // the flag column are all 1. The flag column is X_flag except for notification,
                // whose flag is notifications_flag; "battery" checks bool_battery,
                // can_notify_battery and battery_flag.
                String query =
                        "SELECT COUNT(*) FROM applications_tbl Where (exclude=0 or exclude Is Null) AND bool_" + _column + " = 1 AND can_notify_" + _column + " = 1 And " +
                                (_column.contentEquals("notification") ? "notifications" : _column) + "_flag = 1 " + filter;

                int count = queryInt(query);

                return count;
            }
        }
    }

    /**
     * Same lazy pattern as getWritableDb, for the readable handle, opened through instance.
     */
    protected SQLiteDatabase getReadableDb() {
        if (database2 == null)
            database2 = instance.getReadableDatabase();

        return database2;
    }

    /**
     * Updates every row with the uid. app_category gets the value as given and m2_category its
     * group from getPermissionCategory, so 15 stores app_category 15 and m2_category 2. The two
     * statements run separately, so a failure in the second leaves the first applied.
     */
    public void updateCategories(int uid, int newCategory) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();

                    String query = "UPDATE applications_tbl SET app_category=" + newCategory + " WHERE uid=" + uid;
                    db.execSQL(query);

                    int pc = getPermissionCategory(newCategory);
                    query = "UPDATE applications_tbl SET m2_category=" + pc + " WHERE uid=" + uid;
                    db.execSQL(query);
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    }

    /**
     * appName is matched as a package name, exactly or inside package_name_list, newest row first.
     */
    public synchronized ApplicationScoreVO getAppRecordByName(String appName) {
        return getApplicationByPackageName(getReadableDb(), appName);
    }

    /**
     * A lighter lookup than getApplicationByPackageName: it uses the same four match patterns but
     * fills only uid, package, version and installed. Returns null when nothing matches or the
     * query fails.
     */
    public ApplicationScoreVO getAppRecordByPackage(String packageName) {
        synchronized (this) {
            ApplicationScoreVO result = null;
            SQLiteDatabase db = this.getReadableDb();
            if (db != null) {
                synchronized (this) {
                    Cursor c = null;
                    //Makes a query based on package name
                    String query = "SELECT uid, package_name, version_name, installed FROM applications_tbl WHERE package_name = ?" +
                            " OR package_name_list LIKE ? OR package_name_list LIKE ? OR package_name_list LIKE ?" +
                            " ORDER BY id DESC LIMIT 1";
                    // For a null name, String.valueOf makes the exact-match argument the text
                    // "null", and the concatenated LIKE arguments contain the same text.
                    String[] args = new String[]{String.valueOf(packageName), packageName + ",%", "%," + packageName + ",%", "%," + packageName};
                    try {
                        c = db.rawQuery(query, args);

                        if (c.moveToFirst()) {
                            result = new ApplicationScoreVO();
                            result.uid = c.getInt(0);
                            result.package_name = c.getString(1);
                            result.version_name = c.getString(2);
                            result.installed = (c.getInt(3) == 1);
                        }

                    } catch (SQLiteException sqlEx) {
                        AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                } //end synchronized db
            }  //end if db

            return result;
        }
    }

    /**
     * The uid argument is matched against the id column, and application_version_id is written
     * into the SQL as a number.
     */
    public void setApplicationVersionId(int uid, int applicationVersionId) {
        synchronized (this) {
            synchronized (this) {
                try {
                    SQLiteDatabase db = getWritableDb();
                    String query = "UPDATE applications_tbl SET application_version_id=" + applicationVersionId + " WHERE id=" + uid;
                    db.execSQL(query);
                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                }
            }
        }
    }

    /**
     * Returns the single devicestats_tbl row as a DailySummary, or null when the table is empty or
     * the query fails.
     */
    public DailySummary getDeviceStats() {
        synchronized (this) {
            synchronized (this) {
                Cursor cursor = null;
                DailySummary result = null;
                // Columns are read by position from SELECT *, so this depends on the table's
                // column order. Column 0 is skipped and only the first row is used; a NULL reads
                // as 0.
                String query = "SELECT  * FROM devicestats_tbl LIMIT 1";
                try {
                    cursor = this.getReadableDb().rawQuery(query, null);
                    if (cursor.moveToFirst()) {
                        result = new DailySummary();
                        result.batteryDrained = cursor.getDouble(1);
                        result.batteryCollectDuration = cursor.getLong(2);
                        result.cpuAverage = cursor.getDouble(3);
                        result.cpuCounter = cursor.getInt(4);
                        result.memoryAverage = cursor.getDouble(5);
                        result.memoryCounter = cursor.getInt(6);
                        result.totalData = cursor.getDouble(7);
                        result.wifiData = cursor.getDouble(8);
                        result.mobileData = cursor.getDouble(9);
                        result.duration = cursor.getLong(10);
                    }

                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return result;
            }
        }
    }

    /**
     * Returns untransmitted CPU samples whose time_utc lies between start and stop inclusive,
     * lowest id first, at most 3000. A zero bound returns an empty list.
     */
    public List<SystemCpuSample> getCpuLogs(Long start, Long stop) {
        synchronized (this) {
            synchronized (this) {
                Cursor c = null;
                List<SystemCpuSample> logs = new ArrayList<SystemCpuSample>();

                if (start != 0 && stop != 0) {
                    String query = "SELECT * FROM system_cpu_logs_tbl WHERE (transmitted = 0) And time_utc >= " + start.toString() + " AND time_utc <=" + stop.toString() + " ORDER BY id ASC LIMIT 3000";

                    try {
                        c = this.getReadableDb().rawQuery(query, null);
                        if (c.moveToFirst()) {
                            do {
                                //Create a DTO object to be populated
                                SystemCpuSample log = new SystemCpuSample();
                                // rowId comes from the table and is never negative, so
                                // insertCpuLogs skips these samples if they are passed back to it.
                                log.rowId = c.getLong(0);
                                log.timeUtc = c.getLong(1);
                                log.timeZone = c.getString(2);
                                log.cpuUsage = c.getDouble(3);
                                log.cpuTemperature = c.getDouble(4);
                                log.rawCoreTemperatures = c.getString(5);
                                logs.add(log);
                            }
                            while (c.moveToNext());
                        }
                    } catch (SQLiteException sqlEx) {
                        AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    } // end try
                } //end if start!=0 && stop != 0

                return logs;
            }
        }
    }

    /**
     * Returns {Wi-Fi MB, mobile MB} for logs dated between date and date2 inclusive, dividing byte
     * sums by 1,048,576: 3,145,728 bytes gives 3.0. A NULL sum, when no rows match, becomes 0.0;
     * if the query fails, both slots stay null.
     */
    public Double[] getWifiMobileUsage(Long date, Long date2) {
        synchronized (this) {
            Double[] mb = new Double[2];
            synchronized (this) {
                String query = "SELECT (Sum(wifi_data)/1048576) as wifi, (Sum(mobile_data)/1048576) as mobile FROM applog_tbl WHERE log_date BETWEEN " + date.toString() + " AND " + date2.toString();

                Cursor c = null;
                try {
                    c = this.getReadableDb().rawQuery(query, null);
                    if (c.moveToFirst()) {
                        if (c.getString(0) != null) {
                            mb[0] = Double.parseDouble(c.getString(0));
                        } else {
                            mb[0] = 0.;
                        }

                        if (c.getString(1) != null) {
                            mb[1] = Double.parseDouble(c.getString(1));
                        } else {
                            mb[1] = 0.;
                        }
                    }

                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
            return mb;
        }
    }

    /**
     * Same as getWeeklyTotalData, summing wifi_data.
     */
    public double getWeeklyWifiData(int uid) {
        synchronized (this) {
            synchronized (this) {
                double result = 0;
                Cursor cur = null;
                String query = "SELECT ifnull(SUM(wifi_data), 0) as SumOfData FROM applog_tbl WHERE uid = " + uid + " And log_date >= " + (System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 7);

                try {
                    cur = this.getReadableDb().rawQuery(query, null);
                    if (cur.moveToFirst()) {
                        result = (double) cur.getDouble(0);
                    }

                } catch (SQLiteException sqlEx) {
                    AppLogger.error("SDKDatabaseHandler", "SQLiteException", sqlEx);
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }

                return result;
            }
        }
    }

    public boolean hasPermissionLevel(String a_query) {
        synchronized (this) {
            Cursor cursor = null;
            boolean result = true;
            try {
                // The name is trimmed and compared with the short names stored in permisions_tbl,
                // so CAMERA matches but android.permission.CAMERA does not.
                cursor = getReadableDb().rawQuery("SELECT flag_level From permisions_tbl WHERE permission=? LIMIT 1", new String[]{a_query.trim()});
                // The whole flag_level is parsed as an integer, and a level of 5 or more passes.
                // "10" gives 10 (true) and "4" gives 4 (false). No matching row or a
                // SQLiteException gives false. A non-numeric value throws NumberFormatException,
                // which is not caught here.
                if (!cursor.moveToFirst() || Integer.parseInt(cursor.getString(0)) < 5)
                    result = false;

            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                result = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    // Maps a permission id to its category; ids not listed fall into category 9.
    public int getPermissionCategory(int permissionId) {
        // Worked: 24 gives 4, 22 gives 6 and 30 gives 9. getAppsByCategory filters by the same
        // app_category groups, and updateCategories stores this result as m2_category.
        int category = 9;
        switch (permissionId) {
            case 2: {
                category = 1;
                break;
            }
            case 15: {
                category = 2;
                break;
            }
            case 7:

            case 8:

            case 29: {
                category = 3;
                break;
            }
            case 23:

            case 24:

            case 25:

            case 26:

            case 27:

            case 28: {
                category = 4;
                break;
            }
            case 4:

            case 6:

            case 21: {
                category = 5;
                break;
            }
            case 1:

            case 5:

            case 9:

            case 10:

            case 11:

            case 14:

            case 18:

            case 22: {
                category = 6;
                break;
            }
            case 17: {
                category = 7;
                break;
            }
            case 3:

            case 12:

            case 13:

            case 16:

            case 19:

            case 20: {
                category = 8;
                break;
            }
        }
        return category;
    }

    /**
     * Same as getWeeklyTotalData, summing mobile_data; whereClause holds the whole query.
     */
    public double getWeeklyMobileData(int UID) {
        synchronized (this) {
            Cursor cursor = null;
            long oneWeek = 604800000L;
            String whereClause = "SELECT ifnull(SUM(mobile_data), 0) as SumOfData FROM applog_tbl WHERE uid = " + UID
                    + " And log_date >= " + (System.currentTimeMillis() - oneWeek);
            double result = 0;
            try {
                cursor = getReadableDb().rawQuery(whereClause, null);
                if (cursor.moveToFirst())
                    result = cursor.getDouble(0);
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();

                }
            }

            return result;
        }
    }

    /**
     * Reads the notify settings, bool columns and flags of the non-excluded row with the uid into
     * a DeviceStateFlags, by fixed positions 0 to 32. getNotifiableApplications uses the same
     * mapping, so the two must change together. No match returns an empty object, not null, and
     * values are parsed from their text form.
     */
    public DeviceStateFlags getApplication(int id) {
        synchronized (this) {
            Cursor cursor = null;
            DeviceStateFlags item = new DeviceStateFlags();
            String query = "SELECT uid, package_name, name, can_notify_battery, can_notify_cpu, can_notify_data, can_notify_memory, " +
                    "can_notify_storage, can_notify_analytics, can_notify_permissions, can_notify_notification, " +
                    "can_notify_crashes, can_notify_update, bool_battery , bool_cpu, bool_data, bool_memory, " +
                    "bool_storage, bool_analytics, bool_permissions, bool_notification, bool_crashes, bool_update, " +
                    "battery_flag, memory_flag, data_flag, cpu_flag, storage_flag, permissions_flag, crashes_flag, " +
                    "notifications_flag, analytics_flag, update_flag FROM applications_tbl Where (exclude=0 or exclude Is Null) And uid == " + id;
            try {
                cursor = getWritableDb().rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    item.setCodeA(Integer.parseInt(cursor.getString(0)));
                    item.setName(cursor.getString(1));
                    item.setDescription(cursor.getString(2));
                    item.setCodeD(Integer.parseInt(cursor.getString(3)));
                    item.setCodeG(Integer.parseInt(cursor.getString(4)));
                    item.setCodeE(Integer.parseInt(cursor.getString(5)));
                    item.setCodeF(Integer.parseInt(cursor.getString(6)));
                    item.setCodeJ(Integer.parseInt(cursor.getString(7)));
                    item.setCodeM(Integer.parseInt(cursor.getString(8)));
                    item.setCodeI(Integer.parseInt(cursor.getString(9)));
                    item.setCodeK(Integer.parseInt(cursor.getString(10)));
                    item.setCodeH(Integer.parseInt(cursor.getString(11)));
                    item.setCodeL(Integer.parseInt(cursor.getString(12)));
                    item.setValueP(Integer.parseInt(cursor.getString(13)));
                    item.setValueQ(Integer.parseInt(cursor.getString(14)));
                    item.setValueR(Integer.parseInt(cursor.getString(15)));
                    item.setValueS(Integer.parseInt(cursor.getString(16)));
                    item.setValueT(Integer.parseInt(cursor.getString(17)));
                    item.setValueU(Integer.parseInt(cursor.getString(18)));
                    item.setValueV(Integer.parseInt(cursor.getString(19)));
                    item.setValueW(Integer.parseInt(cursor.getString(20)));
                    item.setValueX(Integer.parseInt(cursor.getString(21)));
                    item.setValueY(Integer.parseInt(cursor.getString(22)));
                    item.setValueZ(Integer.parseInt(cursor.getString(23)));
                    item.setExtraA(Integer.parseInt(cursor.getString(24)));
                    item.setExtraB(Integer.parseInt(cursor.getString(25)));
                    item.setExtraC(Integer.parseInt(cursor.getString(26)));
                    item.setExtraD(Integer.parseInt(cursor.getString(27)));
                    item.setExtraE(Integer.parseInt(cursor.getString(28)));
                    item.setExtraF(Integer.parseInt(cursor.getString(29)));
                    item.setExtraG(Integer.parseInt(cursor.getString(30)));
                    item.setExtraH(Integer.parseInt(cursor.getString(31)));
                    item.setExtraI(Integer.parseInt(cursor.getString(32)));
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return item;
        }
    }

    public void release() {
    }

    public void reserve() {
    }

    /**
     * Counts the permissions in a space-separated list whose flag level is 5 or above. The first
     * call loads permisions_tbl into appModel.recordList, and later calls reuse it. Each entry is
     * cut to the text after its last dot and compared ignoring case: "android.permission.CAMERA
     * android.permission.WRITE_SMS" gives CAMERA at 0 and WRITE_SMS at 5, so 1. Unknown names
     * count nothing.
     */
    public int countDangerousPermissions(String permissions) {
        if (appModel.recordList == null) {
            appModel.recordList = getPermissions();
        }
        int negatives = 0;
        String[] allPermissions = permissions.split(" ");
        for (String perm : allPermissions) {
            // x > 0 leaves a name with no dot, or with only a leading one, as it is.
            int x = perm.lastIndexOf(".");
            if (x > 0)
                perm = (String) perm.subSequence(x + 1, perm.length());
            for (NamedCount record : appModel.recordList) {
                if (perm.equalsIgnoreCase(record.name)) {
                    if (record.count >= 5)
                        negatives++;
                    // Stops at the first matching record, since the short names are unique.
                    break;
                }
            }
        }
        return negatives;
    }

    /**
     * Reads every dormantapplog_tbl row, ordered by name and then newest log_date, and then
     * deletes all of them. Both steps run under the helper's lock, which insertDormantAppLog also
     * takes, so this helper cannot write a dormant row between the read and the delete. An
     * SQLiteException returns null.
     */
    public ArrayList<MonitoringRecord> getAndClearDormantLogs() {
        synchronized (this) {
            SQLiteDatabase database = getReadableDb();
            ArrayList<MonitoringRecord> result = null;


            try {
                result = new ArrayList<MonitoringRecord>();
                Cursor cursor = database.rawQuery("SELECT * FROM dormantapplog_tbl ORDER BY name, log_date DESC", null);
                if (cursor.moveToFirst()) {
                    do {
                        MonitoringRecord item = new MonitoringRecord();
                        // log_date goes back into setAppId, log_time into setPackageName and so
                        // on, mirroring insertDormantAppLog; the row id goes to setType and
                        // transmitted to setStatus.
                        item.setType(cursor.getInt(0));
                        item.setAppId(Long.valueOf(cursor.getLong(1)));
                        item.setPackageName(cursor.getString(2));
                        item.setVersionName(cursor.getString(3));
                        item.setVersionCode(cursor.getInt(4));
                        item.setStartTime(cursor.getLong(5));
                        item.setEndTime(cursor.getLong(6));
                        item.setStatus(cursor.getInt(7));
                        item.setAverageValue(cursor.getDouble(8));
                        item.extraTime = cursor.getLong(9);
                        result.add(item);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // The empty where clause deletes every row, after the cursor has been read and
                // closed.
                getWritableDb().delete("dormantapplog_tbl", "", new String[]{});
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                result = null;
            }

            return result;
        }
    }

    /**
     * Returns non-excluded apps of the configured types where at least one metric has can_notify
     * equal to communicationType, its bool column set to 1 and its flag set to 1. For
     * communicationType 1, an app with can_notify_cpu = 1, bool_cpu = 1 and cpu_flag = 1 is
     * returned even if every other metric is 0.
     */
    public ArrayList<DeviceStateFlags> getNotifiableApplications(int communicationType) {
        synchronized (this) {
            Cursor cursor = null;
            String appsToScale = " AND app_type != 3 ";
            // With canIncludeManufacturerApps set, every app_type except 3 is included. Otherwise only
            // app_type 2 is included. The count methods below use the same rule.
            if (!appModel.scaleConfig.canIncludeManufacturerApps) {
                appsToScale = " AND app_type == 2 ";
            }
            ArrayList<DeviceStateFlags> result = new ArrayList<DeviceStateFlags>();
            String query = "SELECT uid, package_name, name, can_notify_battery, can_notify_cpu, can_notify_data," +
                    " can_notify_memory, can_notify_storage, can_notify_analytics, can_notify_permissions, can_notify_notification, " +
                    "can_notify_crashes, can_notify_update, bool_battery, bool_cpu, bool_data, bool_memory, bool_storage, bool_analytics, " +
                    "bool_permissions, bool_notification, bool_crashes, bool_update,  battery_flag, memory_flag, data_flag, cpu_flag, " +
                    "storage_flag, permissions_flag, crashes_flag, notifications_flag, analytics_flag, update_flag" +
                    " FROM applications_tbl Where (exclude=0 or exclude Is Null) " + appsToScale
                    + " And ((" + "can_notify_battery = " + communicationType + " and bool_battery = 1 and battery_flag = 1) OR (can_notify_cpu = "
                    + communicationType + " and bool_cpu = 1 and cpu_flag = 1) OR (can_notify_data = "
                    + communicationType + " and bool_data = 1 and data_flag = 1) OR (can_notify_memory = "
                    + communicationType + " and bool_memory = 1 and memory_flag = 1) OR (can_notify_storage = "
                    + communicationType + " and bool_storage = 1 and storage_flag = 1) OR (can_notify_analytics = "
                    + communicationType + " and bool_analytics = 1 and analytics_flag = 1) OR (can_notify_permissions = "
                    + communicationType + " and bool_permissions = 1 and permissions_flag = 1) OR (can_notify_notification = "
                    + communicationType + " and bool_notification = 1 and notifications_flag = 1) OR (can_notify_crashes = "
                    + communicationType + " and bool_crashes = 1 and crashes_flag = 1) OR (can_notify_update = "
                    + communicationType + " and bool_update = 1 and update_flag = 1)" + ")";

            try {
                cursor = getWritableDb().rawQuery(query, null);

                if (cursor.moveToFirst())
                    do {
                        DeviceStateFlags item = new DeviceStateFlags();
                        // Same position mapping as getApplication, but read with getInt; only the
                        // uid is parsed from text.
                        item.setCodeA(Integer.parseInt(cursor.getString(0)));
                        item.setName(cursor.getString(1));
                        item.setDescription(cursor.getString(2));
                        item.setCodeD(cursor.getInt(3));
                        item.setCodeG(cursor.getInt(4));
                        item.setCodeE(cursor.getInt(5));
                        item.setCodeF(cursor.getInt(6));
                        item.setCodeJ(cursor.getInt(7));
                        item.setCodeM(cursor.getInt(8));
                        item.setCodeI(cursor.getInt(9));
                        item.setCodeK(cursor.getInt(10));
                        item.setCodeH(cursor.getInt(11));
                        item.setCodeL(cursor.getInt(12));
                        item.setValueP(cursor.getInt(13));
                        item.setValueQ(cursor.getInt(14));
                        item.setValueR(cursor.getInt(15));
                        item.setValueS(cursor.getInt(16));
                        item.setValueT(cursor.getInt(17));
                        item.setValueU(cursor.getInt(18));
                        item.setValueV(cursor.getInt(19));
                        item.setValueW(cursor.getInt(20));
                        item.setValueX(cursor.getInt(21));
                        item.setValueY(cursor.getInt(22));
                        item.setValueZ(cursor.getInt(23));
                        item.setExtraA(cursor.getInt(24));
                        item.setExtraB(cursor.getInt(25));
                        item.setExtraC(cursor.getInt(26));
                        item.setExtraD(cursor.getInt(27));
                        item.setExtraE(cursor.getInt(28));
                        item.setExtraF(cursor.getInt(29));
                        item.setExtraG(cursor.getInt(30));
                        item.setExtraH(cursor.getInt(31));
                        item.setExtraI(cursor.getInt(32));
                        result.add(item);
                    } while (cursor.moveToNext());

            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Folds the dormant logs into per-app summaries and stores each summary as an applog_tbl row.
     * getAndClearDormantLogs removes the dormant rows as it reads them. The method throws when
     * insertAppLog rejects a summary whose local id is 0 or less.
     */
    public void buildAppSummaries() throws Exception {
        ArrayList<MonitoringRecord> logs = getAndClearDormantLogs();
        ArrayList<ApplicationDataLogVO> appSummaries = new ArrayList<ApplicationDataLogVO>();

        long oneMinuteMillis = 60000L;
        AppStorageGrabber accessor = new AppStorageGrabber();

        for (MonitoringRecord dayLog : logs) {
            boolean existing = false;
            for (ApplicationDataLogVO applicationSummary : appSummaries) {
                // A record joins a summary when its versionName equals the summary's package name,
                // ignoring case, and getAppId minus getEndTime, getStartTime and one minute is not
                // after the summary's date. Worked: a summary date of 1,000,000 and a record with
                // 1,100,000, 30,000 and 20,000 gives 1,100,000 - 30,000 - 20,000 - 60,000 =
                // 990,000, so the record joins. A record joins every summary it matches.
                if (dayLog.getVersionName().equalsIgnoreCase(applicationSummary.applicationPackageName) && dayLog.getAppId() - dayLog.getEndTime() - dayLog.getStartTime() - oneMinuteMillis <= applicationSummary.date) {
                    // Times add up across joined records; memory is averaged just below.
                    applicationSummary.frontRunTime += dayLog.getEndTime();
                    applicationSummary.runTime += dayLog.getStartTime();
                    // Running mean of the memory over updateCount samples: with a mean of 10 over
                    // 2 samples and a new value of 16, the result is (10*2 + 16) / 3 = 12.
                    // updateCount must be incremented only after this line.
                    applicationSummary.memory = (applicationSummary.memory * applicationSummary.updateCount + dayLog.getAverageValue()) / (applicationSummary.updateCount + 1);
                    applicationSummary.updateCount++;
                    existing = true;
                }
            }
            if (!existing) {
                // With no match, a new summary starts from the record, with zero for the metrics
                // the dormant log lacks and fixed crash texts.
                ApplicationDataLogVO item = new ApplicationDataLogVO(dayLog.getAppId(), dayLog.getPackageName(), dayLog.getVersionCode(),
                        dayLog.getVersionName(), 0, 0, dayLog.getAverageValue(), 0, 0, 0,
                        "No Crashes", "No Stack Trace", dayLog.getStartTime(), dayLog.getEndTime());

                // updateCount becomes 1 after the first sample, so the running mean weighs that
                // sample once.
                item.updateCount++;
                // extraTime is the applications_tbl id that insertDormantAppLog kept in
                // local_app_id, and insertAppLog writes lastUsedTime back as local_app_id.
                item.lastUsedTime = dayLog.extraTime;
                appSummaries.add(item);
            }
        }

        for (ApplicationDataLogVO appLog : appSummaries) {
            AppStats vo = new AppStats();
            vo.countG = appLog.uid;

            // The uid is looked up through getApplicationById, which searches the uid column. When
            // a row is found, its storage sizes are refreshed and copied into the summary.
            ApplicationScoreVO vo2 = getApplicationById(vo.countG);

            if (vo2 != null) {
                accessor.fillStorageSizes(vo2);
                appLog.dataSize = vo2.data_size;
                appLog.codeSize = vo2.code_size;
                appLog.cacheSize = vo2.cache_size;
                appLog.otherSize = vo2.other_size;
            }

            // Each summary is inserted under its own lock. An exception from insertAppLog stops
            // the loop, and later summaries are not written.
            insertAppLog(appLog);
        }
    }

    /**
     * Maps uid to package for installed rows. When several installed rows share a uid, put keeps
     * the last one read, and without an ORDER BY that order is not fixed.
     */
    public SparseArray<String> getInstalledPackages() {
        synchronized (this) {

            Cursor cursor = null;
            SparseArray<String> result = new SparseArray<String>();
            try {
                cursor = getReadableDb().rawQuery("SELECT uid, package_name FROM applications_tbl WHERE installed = 1", null);
                if (cursor.moveToFirst())
                    do {
                        result.put(cursor.getInt(0), cursor.getString(1));
                    } while (cursor.moveToNext());
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Counts all rows of the configured types, excluded and uninstalled ones included; 0 on
     * failure.
     */
    public int countApplications() {
        synchronized (this) {
            String appsToScale = " WHERE app_type != 3 ";
            if (!appModel.scaleConfig.canIncludeManufacturerApps) {
                appsToScale = " WHERE app_type == 2 ";
            }
            int qcount = queryInt("SELECT COUNT(*) FROM applications_tbl" + appsToScale);

            return qcount;
        }
    }

    /**
     * Counts rows with exclude = 1 among the configured types; 0 on failure.
     */
    public int countExcludedApplications() {
        synchronized (this) {
            Cursor cursor = null;
            int excluded = 0;
            String appsToScale = " AND app_type != 3 ";
            if (!appModel.scaleConfig.canIncludeManufacturerApps) {
                appsToScale = " AND app_type == 2 ";
            }
            String query = "SELECT IFNULL(COUNT(exclude), 0) FROM applications_tbl WHERE exclude=1" + appsToScale;
            try {
                cursor = getReadableDb().rawQuery(query, null);
                if (cursor.moveToFirst())
                    excluded = Integer.parseInt(cursor.getString(0));

            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                excluded = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return excluded;
        }
    }

    /**
     * Counts rows whose last_time_used is more than 2,592,000,000 ms (30 days) ago. A NULL
     * last_time_used never satisfies <, so such rows are not counted.
     */
    public int countUnusedApplications() {
        synchronized (this) {
            String appsToScale = " AND app_type != 3 ";
            if (!appModel.scaleConfig.canIncludeManufacturerApps) {
                appsToScale = " AND app_type == 2 ";
            }
            long oneMonth = 2592000000L;

            return queryInt("SELECT COUNT(id) FROM applications_tbl Where last_time_used < "
                    + (System.currentTimeMillis() - oneMonth)
                    + appsToScale);
        }
    }


    @SuppressWarnings("static-access")
    @Override
    public void onCreate(SQLiteDatabase sqdb) {
        // SQLiteOpenHelper calls this only when the file has no schema yet, passing its connection
        // as sqdb. Calling getWritableDb here would reopen the database recursively, so every
        // statement uses sqdb. It builds the latest schema directly and never runs the onUpgrade
        // steps, so a schema change needs both places.
        synchronized (this) {
            synchronized (this) {
                AppLogger.info("SDKDatabaseHandler", "onCreate", "Start");

                // applications_tbl comes first; the log, history, dormant and event tables refer
                // to its id.
                createApplicationsTable(sqdb);
                createAppLogTable(sqdb);

                // DATA COLLECTION TABLES
                // table containing the summary for an application over a period of time
                sqdb.execSQL("CREATE TABLE dormantapplog_tbl(id INTEGER PRIMARY KEY," + "log_date INTEGER," + " log_time TEXT," + " name TEXT COLLATE NOCASE," + " uid INTEGER," + " run_time INTEGER," + " front_run_time INTEGER," + " transmitted int," + " ave_memory REAL," + " local_app_id INTEGER NOT NULL," + " CONSTRAINT fk_DormantAppLog_Application" + " FOREIGN KEY (local_app_id) REFERENCES applications_tbl(id)" + ")");
                // table containing the summary for an application over a period of time
                createAppLogHistoryTable(sqdb);

                // battery log table
                sqdb.execSQL("CREATE TABLE battery_tbl(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + " charge_reading REAL," + " drain_reading REAL," + " time_in_seconds REAL," + " charging_or_draining INTEGER," + " battery_percentage REAL," + " date_time REAL," + " transmitted INTEGER DEFAULT 0," + " temperature INTEGER," + " voltage INTEGER " + ")"
                );

                // Column order matters: getDeviceStats reads positions 1 to 10, and
                // updateDeviceStats targets id 1, the row inserted just below.
                sqdb.execSQL("CREATE TABLE devicestats_tbl(id INTEGER PRIMARY KEY," + "battery_drained REAL," + " battery_collect_duration REAL," + " avg_cpu REAL," + " cpu_counter INTEGER," + " avg_memory REAL," + "memory_counter INTEGER," + "data_total REAL," + "data_wifi REAL," + " data_mobile REAL," + " duration REAL " + ")");
                // initialize the table
                ContentValues values = new ContentValues();
                values.put("id", 1);
                values.put("battery_drained", 0);
                values.put("battery_collect_duration", 0);
                values.put("avg_cpu", 0);
                values.put("cpu_counter", 0);
                values.put("avg_memory", 0);
                values.put("memory_counter", 0);
                values.put("data_total", 0);
                values.put("data_wifi", 0);
                values.put("data_mobile", 0);
                values.put("duration", 0);
                sqdb.insert("devicestats_tbl", null, values);


                // Column order matters: getDeviceInfo reads positions 5, 7 and 8, and the version
                // 48 upgrade expects m2_uuid at position 10.
                sqdb.execSQL("CREATE TABLE deviceinfo_tbl(id INTEGER PRIMARY KEY," + "monthly_allowance INTEGER," + " estimated_data_usage INTEGER," + " billing_start_date INTEGER," + " pay_period_duration INTEGER," + " max_memory INTEGER," + " num_cores INTEGER," + "collect_data INTEGER," + "notification_bar INTEGER," + " device_type TEXT," + " m2_uuid TEXT" + ")");
                DeviceInfo di = new DeviceInfo();
                // DeviceInfo is loaded with the helper's context to supply the stored device GUID.
                di.load(context);

                String uuid;
                // initialize the table
                values = new ContentValues();
                values.put("monthly_allowance", -1);
                values.put("estimated_data_usage", -1);
                values.put("billing_start_date", -1);
                values.put("pay_period_duration", -1);
                // Defaults: the allowance and billing fields are -1, collect_data is 1 and
                // notification_bar is 0.
                values.put("max_memory", 1);
                values.put("num_cores", 1);
                values.put("collect_data", 1);
                values.put("notification_bar", 0);
                values.put("device_type", Build.MANUFACTURER + " " + Build.MODEL);
                uuid = di.getDeviceGuid();
                AppLogger.debug("SDKDatabaseHandler", "Stored Device UUID = " + uuid);
                // A canonical UUID string has 36 characters, so a null or shorter GUID is replaced
                // by a fresh random UUID.
                if (uuid == null || uuid.length() < 36) {
                    values.put("m2_uuid", UUID.randomUUID().toString());
                } else {
                    values.put("m2_uuid", uuid);
                }
                sqdb.insert("deviceinfo_tbl", null, values);

                /*
                 * Descriptions of the permissions: each entry holds the permission,
                 * its description, its long description and its flag level.
                 */
                sqdb.execSQL("CREATE TABLE permisions_tbl(" + "permission text not null primary key, " + "description text, " + "long_description text ," + "flag_level integer)");
                // Copies every permissionDescriptions row; the level is a string in ContentValues
                // and goes into an integer column.
                for (String[] p : permissionDescriptions) {
                    values = new ContentValues();
                    values.put("permission", p[0]);
                    values.put("description", p[1]);
                    values.put("long_description", p[2]);
                    values.put("flag_level", p[3]);
                    sqdb.insert("permisions_tbl", null, values);
                }

                // network info table
                sqdb.execSQL("CREATE TABLE mobile_info_tbl(" + "id INTEGER PRIMARY KEY," + "time_stamp INTEGER," + " base_station_id INTEGER," + " base_station_long INTEGER," + " base_station_lat INTEGER," + " cid INTEGER," + " lac INTEGER," + " network_id INTEGER," + " system_id INTEGER," + " phone_type TEXT," + " network_type TEXT" + ")");


                // mobile signal strength table
                sqdb.execSQL("CREATE TABLE mobile_signal_info_tbl(" + "id INTEGER PRIMARY KEY," + "time_stamp INTEGER," + " cdma_dbm INTEGER," + " cdma_asu_level INTEGER," + " cdma_ecio INTEGER," + " evdo_dbm INTEGER," + " evdo_asu_level INTEGER," + " evdo_ecio INTEGER," + " gsm_dbm INTEGER," + " gsm_asu_level INTEGER," + " tdscdma_dbm INTEGER," + " tdscdma_asu_level INTEGER," + " lte_dbm INTEGER," + " lte_asu_level INTEGER," + " lte_rsrp INTEGER," + " lte_rsrq INTEGER," + " longitude REAL," + " latitude REAL" + ")");

                // Column order matches the reads in getWifiInfos.
                sqdb.execSQL("CREATE TABLE wifi_info_tbl(" + "id INTEGER PRIMARY KEY," + "time_stamp INTEGER," + " ssid TEXT," + " ip_address TEXT," + " connection_speed INTEGER," + " connected_wifi_band_frequency INTEGER," + " signal_strength_dbm INTEGER" + ")"
                );
                // Column order matches getInstallEvents: id, type, date, application_id,
                // updated_application_id, transmitted.
                sqdb.execSQL("CREATE TABLE application_install_events_tbl (" + "     id             INTEGER PRIMARY KEY," + "    type           INTEGER NOT NULL," + "    date\t\t\tINTEGER NOT NULL," + "    application_id INTEGER NOT NULL" + "    REFERENCES applications_tbl ( id )," + "    updated_application_id INTEGER " + "    REFERENCES applications_tbl ( id ),"
                                + "    transmitted    INTEGER DEFAULT 0); "
                );
                // Column order matches getAppUsageEvents: id, type, start_date, end_date,
                // run_time, application_id, continuation, transmitted.
                sqdb.execSQL("CREATE TABLE application_usage_events_tbl (" + "     id             INTEGER PRIMARY KEY," + "    type           INTEGER NOT NULL," + "    start_date     INTEGER NOT NULL," + "    end_date       INTEGER," + "    run_time       INTEGER," + "    application_id INTEGER " + "    REFERENCES applications_tbl ( id )," + "    continuation   INTEGER DEFAULT 0,"
                                + "    transmitted    INTEGER DEFAULT 0); "
                );
                // IF NOT EXISTS matches the version 44 upgrade, which creates the same table.
                sqdb.execSQL("CREATE TABLE IF NOT EXISTS system_cpu_logs_tbl (" + "     id                    INTEGER        PRIMARY KEY," + "    time_utc              INTEGER," + "    time_zone             VARCHAR( 10 )," + "    cpu_usage             REAL," + "    cpu_temperature       REAL,"
                                + "    raw_core_temperatures VARCHAR," + "     transmitted    INTEGER DEFAULT 0\t);"
                );

                AppLogger.info("SDKDatabaseHandler", "onCreate", "Complete");
            }
        }
    }

    @Override
    @SuppressWarnings("static-access")
    public void onOpen(SQLiteDatabase db) {
        // The 48 in this text is a literal, not read from DATABASE_VERSION.
        AppLogger.info("SDKDatabaseHandler", "Database Opened - 48 - " + this);
        super.onOpen(db);
    }


    /**
     * Method called to upgrade the database after an update of the app.
     * This is used to make changes to the database schema and to
     * cleanup old data.
     *
     * @param sqdb a reference ot the SQL database
     * @param oldVersionNumber the old version of the database
     * @param newVersionNumber the new version fo the database
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqdb, int oldVersionNumber, int newVersionNumber) {
        synchronized (this) {
            AppLogger.info("SDKDatabaseHandler", "onUpgrade - started " + oldVersionNumber + " => " + newVersionNumber);

            synchronized (this) {
                // All steps share one transaction. Each step runs when the stored version is below
                // its threshold, so an upgrade from 30 runs the steps for 36 through 48 in order.
                // Only setTransactionSuccessful at the end commits; an SQLiteException in any step
                // is logged, and none of the changes are committed.
                sqdb.beginTransaction();
                Cursor c = null;
                try {
                    if (oldVersionNumber < 25) {
                        // BATTERY TABLE ADDITION
                        try {
                            // sqlite_master lists a table named battery_tbl only if it exists. The
                            // inner try keeps a failure here from skipping the later steps.
                            c = sqdb.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='battery_tbl';", null);
                            if (!c.moveToFirst()) {
                                // battery_tbl does not exist yet
                                sqdb.execSQL("CREATE TABLE battery_tbl(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + " charge_reading REAL," + " drain_reading REAL," + " time_in_seconds REAL," + " charging_or_draining INTEGER," + " battery_percentage REAL," + " date_time REAL" + ")");
                                // application_version_id is added together with battery_tbl, and
                                // only when battery_tbl was missing.
                                sqdb.execSQL("ALTER TABLE applications_tbl ADD COLUMN application_version_id INTEGER DEFAULT -1;");
                            }
                        } catch (SQLiteException e) {
                            AppLogger.error("SDKDatabaseHandler", "DATABASE ERROR 01", e);
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    }
                    if (oldVersionNumber < 27) {
                        // SQLite evaluates every right-hand side from the row as it was before the
                        // update, so this one statement swaps name and package_name without a
                        // temporary column.
                        sqdb.execSQL("Update applications_tbl set name=package_name, package_name=name;");

                        // Creates dormantapplog_tbl in its old shape; step 43 rebuilds it with
                        // ave_memory and local_app_id.
                        sqdb.execSQL("CREATE TABLE dormantapplog_tbl(id INTEGER PRIMARY KEY," + "log_date INTEGER," + " log_time TEXT," + " name TEXT COLLATE NOCASE," + " uid INTEGER," + " run_time INTEGER," + " front_run_time INTEGER," + " transmitted int " + ")");
                        sqdb.execSQL("ALTER TABLE deviceinfo_tbl RENAME TO deviceinfo_tblold");
                        sqdb.execSQL("CREATE TABLE deviceinfo_tbl(id INTEGER PRIMARY KEY," + "monthly_allowance INTEGER," + " estimated_data_usage INTEGER," + " billing_start_date INTEGER," + " pay_period_duration INTEGER," + " max_memory INTEGER," + " num_cores INTEGER," + "collect_data INTEGER," + "notification_bar INTEGER," + " device_type TEXT," + " m2_uuid TEXT" + ")");
                        // The old device_id becomes m2_uuid, and the columns not listed are left
                        // NULL.
                        sqdb.execSQL("INSERT INTO deviceinfo_tbl (id, monthly_allowance, max_memory, num_cores, " + "collect_data, notification_bar, device_type, m2_uuid) " + "SELECT id, monthly_allowance, max_memory, num_cores, " + "collect_data, notification_bar, device_type, device_id FROM deviceinfo_tblold");
                        sqdb.execSQL("DROP TABLE deviceinfo_tblold");
                        // mark the database as purged and store the config
                        appModel.scaleConfig.purgedDatabase = true;
                        // The purged flag is set and saved while this step runs, before the
                        // transaction commits.
                        appModel.scaleConfig.saveSettings(context);
                        // drop the tables that are no longer used
                        sqdb.execSQL("DROP TABLE IF EXISTS reportdataglobal_tbl");
                        // IF EXISTS lets these drops run on databases that never had the tables.
                        sqdb.execSQL("DROP TABLE IF EXISTS reportdataperapp_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS pushnotifications_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS devicecrowdsource_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS appcrowdsource_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS categorycrowdsource_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS groups_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS groups_devices_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS groups_requests_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS rules_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS rules_groups_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS rules_user_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS rules_categories_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS child_rules_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS child_rules_categories_tbl");
                        sqdb.execSQL("DROP TABLE IF EXISTS child_rules_notifications_tbl");
                    }
                    if (oldVersionNumber < 36) {
                        // The DEFAULT 0 clauses fill the new columns for existing rows.
                        sqdb.execSQL("ALTER TABLE applications_tbl ADD COLUMN m2_category INTEGER DEFAULT 0;");
                        sqdb.execSQL("ALTER TABLE applications_tbl ADD COLUMN front_runtime INTEGER DEFAULT 0;");
                    }
                    if (oldVersionNumber < 37) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 37");
                        // BATTERY TABLE REORGANIZATION
                        sqdb.execSQL("DROP TABLE IF EXISTS battery_tbl");
                        // Dropping and recreating discards every stored battery reading. The new
                        // table gains transmitted with a default of 0, and step 41 adds
                        // temperature and voltage.
                        sqdb.execSQL("CREATE TABLE battery_tbl(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + " charge_reading REAL," + " drain_reading REAL," + " time_in_seconds REAL," + " charging_or_draining INTEGER," + " battery_percentage REAL," + " date_time REAL," + " transmitted INTEGER DEFAULT 0" + ")"
                        );
                    }
                    if (oldVersionNumber < 38) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 38");
                        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 fits in an int, so the int product
                        // does not overflow.
                        long aWeekAgo = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;

                        // Transmitted rows and rows older than a week are removed before the
                        // indexes are built, so less data is indexed.
                        sqdb.execSQL("DELETE FROM applog_tbl WHERE transmitted = 1;");
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 38 - A");
                        sqdb.execSQL("DELETE FROM applog_tbl WHERE log_date < " + aWeekAgo + ";");
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 38 - B");
                        // Creates the applog_tbl indexes for databases upgraded from before 38;
                        // step 43 drops them again before its rename.
                        createAppLogIndexes(sqdb);
                    }
                    if (oldVersionNumber < 40) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 40");
                        // Existing rows get NULL sizes.
                        sqdb.execSQL("ALTER TABLE applog_tbl ADD COLUMN code_size INTEGER");
                        sqdb.execSQL("ALTER TABLE applog_tbl ADD COLUMN data_size INTEGER");
                        sqdb.execSQL("ALTER TABLE applog_tbl ADD COLUMN cache_size INTEGER");
                        sqdb.execSQL("ALTER TABLE applog_tbl ADD COLUMN other_size INTEGER");
                    }
                    if (oldVersionNumber < 41) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 41");
                        sqdb.execSQL("ALTER TABLE battery_tbl ADD COLUMN temperature INTEGER");
                        sqdb.execSQL("ALTER TABLE battery_tbl ADD COLUMN voltage INTEGER");
                        // Creates the applications_tbl indexes at this step for databases upgraded
                        // from before 41.
                        createIndexes(sqdb);
                    }
                    if (oldVersionNumber < 42) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 42");

                        // Same definitions as in onCreate, so the positions read by
                        // getInstallEvents and getAppUsageEvents match on both upgraded and fresh
                        // databases.
                        sqdb.execSQL("CREATE TABLE application_install_events_tbl (" + "     id             INTEGER PRIMARY KEY," + "    type           INTEGER NOT NULL," + "    date\t\t\tINTEGER NOT NULL," + "    application_id INTEGER NOT NULL" + "    REFERENCES applications_tbl ( id )," + "    updated_application_id INTEGER " + "    REFERENCES applications_tbl ( id ),"
                                + "    transmitted    INTEGER DEFAULT 0); "
                        );
                        sqdb.execSQL("CREATE TABLE application_usage_events_tbl (" + "     id             INTEGER PRIMARY KEY," + "    type           INTEGER NOT NULL," + "    start_date     INTEGER NOT NULL," + "    end_date       INTEGER," + "    run_time       INTEGER," + "    application_id INTEGER " + "    REFERENCES applications_tbl ( id )," + "    continuation   INTEGER DEFAULT 0,"
                                + "    transmitted    INTEGER DEFAULT 0); "
                        );
                    }
                    if (oldVersionNumber < 43) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43");

                        // APPLOG TABLE
                        // log rows are linked to the row in applications_tbl with the same package name and uid
                        dropAppLogIndexes(sqdb);
                        // The old indexes were dropped first because a renamed table keeps its
                        // index names, and createAppLogTable would otherwise clash with them.
                        sqdb.execSQL("ALTER TABLE applog_tbl RENAME TO " + "applog_tblold");
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43 - altered table");
                        createAppLogTable(sqdb);
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43 - created table");
                        // The inner join copies only log rows that have an applications_tbl row
                        // with the same package and uid; other rows are gone once the old table is
                        // dropped. The new id column is left to SQLite.
                        sqdb.execSQL("INSERT INTO applog_tbl " +
                                "    (log_date," +
                                "     log_time," +
                                "     name," +
                                "     uid," +
                                "     battery," +
                                "     back_battery," +
                                "     cpu," +
                                "     back_cpu," +
                                "     memory," +
                                "     data," +
                                "     crash_count," +
                                "     flagable," +
                                "     flag_variances," +
                                "     crash_description," +
                                "     run_time," +
                                "     front_run_time," +
                                "     screen_status," +
                                "     transmitted," +
                                "     back_memory," +
                                "     back_data," +
                                "     wifi_data," +
                                "     mobile_data," +
                                "     code_size," +
                                "     data_size," +
                                "     cache_size," +
                                "     other_size," +
                                "     local_app_id)" +
                                "     SELECT " +
                                "     al.log_date," +
                                "     al.log_time," +
                                "     al.name," +
                                "     al.uid," +
                                "     al.battery," +
                                "     al.back_battery," +
                                "     al.cpu," +
                                "     al.back_cpu," +
                                "     al.memory," +
                                "     al.data," +
                                "     al.crash_count," +
                                "     al.flagable," +
                                "     al.flag_variances," +
                                "     al.crash_description," +
                                "     al.run_time," +
                                "     al.front_run_time," +
                                "     al.screen_status," +
                                "     al.transmitted," +
                                "     al.back_memory," +
                                "     al.back_data," +
                                "     al.wifi_data," +
                                "     al.mobile_data," +
                                "     al.code_size," +
                                "     al.data_size," +
                                "     al.cache_size," +
                                "     al.other_size," +
                                "     a.id" +
                                "     FROM " + "applog_tblold" + " as al " +
                                "    JOIN applications_tbl as a ON al.name = a.package_name AND al.uid = a.uid;");
                        sqdb.execSQL("DROP TABLE " + "applog_tblold");

                        //APP_LOG_HISTORY_TBL
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43 - A");
                        sqdb.execSQL("ALTER TABLE apploghistory_tbl RENAME TO " + "apploghistory_tblold");
                        createAppLogHistoryTable(sqdb);
                        // SELECT DISTINCT keeps one copy when the join produces identical rows;
                        // again, only rows with a matching package and uid are copied.
                        sqdb.execSQL("INSERT INTO apploghistory_tbl " +
                                "    (log_start_date," +
                                "     log_end_date," +
                                "     line_count," +
                                "     uid," +
                                "     name," +
                                "     ave_battery," +
                                "     ave_back_battery," +
                                "     ave_cpu," +
                                "     ave_back_cpu," +
                                "     ave_memory," +
                                "     ave_data," +
                                "     crash_count," +
                                "     run_time," +
                                "     front_run_time," +
                                "     ave_back_memory," +
                                "     ave_back_data," +
                                "     ave_wifi_data," +
                                "     ave_mobile_data," +
                                "     local_app_id)" +
                                "     SELECT DISTINCT" +
                                "     al.log_start_date," +
                                "     al.log_end_date," +
                                "     al.line_count," +
                                "     al.uid," +
                                "     al.name," +
                                "     al.ave_battery," +
                                "     al.ave_back_battery," +
                                "     al.ave_cpu," +
                                "     al.ave_back_cpu," +
                                "     al.ave_memory," +
                                "     al.ave_data," +
                                "     al.crash_count," +
                                "     al.run_time," +
                                "     al.front_run_time," +
                                "     al.ave_back_memory," +
                                "     al.ave_back_data," +
                                "     al.ave_wifi_data," +
                                "     al.ave_mobile_data," +
                                "     a.id" +
                                "     FROM " + "apploghistory_tblold" + " as al " +
                                "    JOIN applications_tbl as a ON al.name = a.package_name AND al.uid = a.uid;");

                        sqdb.execSQL("DROP TABLE " + "apploghistory_tblold");


                        // dormantapplog_tbl
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 43 - B");
                        sqdb.execSQL("ALTER TABLE dormantapplog_tbl RENAME TO " + "dormantapplog_tblold");

                        sqdb.execSQL("CREATE TABLE dormantapplog_tbl(id INTEGER PRIMARY KEY," + "log_date INTEGER," + " log_time TEXT," + " name TEXT COLLATE NOCASE," + " uid INTEGER," + " run_time INTEGER," + " front_run_time INTEGER," + " transmitted int," + " ave_memory REAL," + " local_app_id INTEGER NOT NULL," + " CONSTRAINT fk_DormantAppLog_Application" + " FOREIGN KEY (local_app_id) REFERENCES applications_tbl(id)" + ")");


                        // Dormant rows join on uid alone, so a uid shared by several application
                        // rows copies the dormant row once for each distinct application id.
                        sqdb.execSQL("INSERT INTO dormantapplog_tbl " +
                                "    (log_date," +
                                "     log_time," +
                                "     name," +
                                "     uid," +
                                "     run_time," +
                                "     front_run_time," +
                                "     transmitted," +
                                "     ave_memory," +
                                "     local_app_id)" +
                                "     SELECT DISTINCT" +
                                "     al.log_date," +
                                "     al.log_time," +
                                "     al.name," +
                                "     al.uid," +
                                "     al.run_time," +
                                "     al.front_run_time," +
                                "     al.transmitted," +
                                "     al.ave_memory," +
                                "     a.id" +
                                "     FROM " + "dormantapplog_tblold" + " as al " +
                                "    JOIN applications_tbl as a ON al.uid = a.uid;");

                        sqdb.execSQL("DROP TABLE " + "dormantapplog_tblold");

                    }
                    if (oldVersionNumber < 44) {
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 44");
                        // IF NOT EXISTS makes this step do nothing where onCreate already made the
                        // table.
                        sqdb.execSQL("CREATE TABLE IF NOT EXISTS system_cpu_logs_tbl (" + "     id                    INTEGER        PRIMARY KEY," + "    time_utc              INTEGER," + "    time_zone             VARCHAR( 10 )," + "    cpu_usage             REAL," + "    cpu_temperature       REAL,"
                                        + "    raw_core_temperatures VARCHAR," + "     transmitted    INTEGER DEFAULT 0\t);"
                        );
                    }
                    if (oldVersionNumber<46){
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 46");
                        // Existing rows start as not installed; the loop below marks the newest
                        // row for each installed package and uid.
                        sqdb.execSQL("ALTER TABLE applications_tbl ADD COLUMN installed INTEGER DEFAULT 0;");

                        PackageManager pm = context
                                .getPackageManager();
                        List<ApplicationInfo> packages = pm
                                .getInstalledApplications(0);
                        for (ApplicationInfo packageInfo : packages) {
                            // The package name is placed between double quotes in the SQL. For
                            // each installed package, only the highest-id row with that name and
                            // uid is set to 1.
                            sqdb.execSQL("UPDATE applications_tbl SET installed = 1 WHERE id = (SELECT id FROM applications_tbl WHERE package_name = \""+packageInfo.packageName+"\"     AND uid = "+packageInfo.uid+" ORDER BY id DESC LIMIT 1)");
                        }

                        // Adds the applog_tbl name index for upgraded databases; IF NOT EXISTS
                        // avoids a clash.
                        createAppLogNameIndex(sqdb);
                    }
                    if(oldVersionNumber<47){
                        AppLogger.debug("SDKDatabaseHandler", "onUpgrade - 47");
                        sqdb.execSQL("UPDATE applications_tbl SET installed = 1 WHERE uid = 1013 OR uid = 100");
                    }
                    if(oldVersionNumber<48){
                        c = sqdb.rawQuery("PRAGMA table_info(deviceinfo_tbl);", null);
                        cursor_check: {
                        }
                        // Position 10 is the eleventh column.
                        c.moveToPosition(10);// m2_uuid is expected at column index 10
                        if(c.getString(1).compareTo("m2_uuid")!=0) {
                            // rebuild deviceinfo_tbl when m2_uuid is not in its expected position
                            sqdb.execSQL("ALTER TABLE deviceinfo_tbl RENAME TO " + "deviceinfo_tblold");
                            sqdb.execSQL("CREATE TABLE deviceinfo_tbl(id INTEGER PRIMARY KEY," + "monthly_allowance INTEGER," + " estimated_data_usage INTEGER," + " billing_start_date INTEGER," + " pay_period_duration INTEGER," + " max_memory INTEGER," + " num_cores INTEGER," + "collect_data INTEGER," + "notification_bar INTEGER," + " device_type TEXT," + " m2_uuid TEXT" + ")");
                            // SELECT * copies by position, so the old table's columns must line up
                            // with the new definition.
                            sqdb.execSQL("INSERT INTO deviceinfo_tbl SELECT * FROM " + "deviceinfo_tblold");
                        }
                    }
                    AppLogger.debug("SDKDatabaseHandler", "onUpgrade - steps complete");
                    // Marks the shared transaction successful only after every gated step ran
                    // without an SQLiteException.
                    sqdb.setTransactionSuccessful();
                } catch (SQLiteException sqle) {
                    AppLogger.error("SDKDatabaseHandler", "Error upgrading database", sqle);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    // endTransaction commits or rolls back according to the mark above, and it
                    // runs even after a failure.
                    sqdb.endTransaction();
                }
                AppLogger.debug("SDKDatabaseHandler", "onUpgrade - complete");
            }
        }
    }


    /**
     * The result comes from queryInt, so 0 also stands for a failed query.
     */
    public int countApplications2() {
        int value = 0;

        synchronized (this) {
            synchronized (this) {
                // count the applications not used in the last 60 days
                long now = System.currentTimeMillis();
                // 60L makes the product long: 60 * 24 * 60 * 60 * 1000 = 5,184,000,000 would
                // overflow an int.
                long sixtyDaysBack = now - (60L * 24 * 60 * 60 * 1000);

                String not_system;
                // With canIncludeManufacturerApps, every app_type except 3 is counted; otherwise only
                // app_type 2 is counted.
                if(appModel.scaleConfig.canIncludeManufacturerApps)
                    not_system = " AND " + "app_type" + " != 3 ";
                else
                    not_system = " AND " + "app_type" + " == 2 ";

                value = queryInt("SELECT COUNT(" + "id" + ")" + " FROM " + "applications_tbl" + " Where " + "last_time_used" + " < " + sixtyDaysBack + not_system);

            }
        }

        return value;
    }

    /**
     * Maps uid to app_type for all rows; a uid on several rows keeps the value of the last row
     * read. After an SQLiteException, the entries read so far are returned.
     */
    public SparseIntArray getAppTypeMap() {
        synchronized (this) {
            Cursor cursor = null;
            SparseIntArray appTypeMap = new SparseIntArray();
            try {
                cursor = getWritableDb().rawQuery("SELECT uid, app_type FROM applications_tbl", null);
                if (cursor.moveToFirst()) {
                    do {
                        appTypeMap.put(cursor.getInt(0), cursor.getInt(1));
                    }
                    while (cursor.moveToNext());
                }
                return appTypeMap;
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                return appTypeMap;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public ArrayList<ApplicationScoreVO> getTopApplications() {
        synchronized (this) {
            Cursor cursor = null;
            ArrayList<ApplicationScoreVO> arrayList = new ArrayList<ApplicationScoreVO>();
            try {
                final String s = "SELECT * FROM applications_tbl Where (exclude=0 or exclude Is Null) ";
                // With canIncludeManufacturerApps, every app_type except 3 is allowed; otherwise only
                // app_type 2 is. At most five rows are returned, highest resource_score first.
                final String s2 = (appModel.scaleConfig.canIncludeManufacturerApps ? (s + " AND app_type != 3 ") : (s + " AND app_type == 2 ")) + " ORDER BY resource_score DESC LIMIT 5";
                cursor = getWritableDb().rawQuery(s2, null);
                // The cast holds because readApplications always builds an ArrayList.
                return (ArrayList<ApplicationScoreVO>) this.readApplications(cursor);
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                return arrayList;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns the first deviceinfo_tbl row, the one onCreate seeds, or null when the table is
     * empty or the query fails.
     */
    public ScoringParameters getDeviceInfo() {
        synchronized (this) {
            Cursor cursor = null;
            ScoringParameters result = null;
            try {
                final String selectQuery = "SELECT  * FROM deviceinfo_tbl LIMIT 1";
                cursor = getReadableDb().rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    result = new ScoringParameters();
                    // Positions follow deviceinfo_tbl: id, then max_memory, collect_data and
                    // notification_bar.
                    result.id = cursor.getInt(0);
                    result.sampleCount = cursor.getInt(5);
                    result.trackingState = cursor.getInt(7);
                    result.notificationState = cursor.getInt(8);

                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "Error getting device info", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Length in bytes of the main database file from File.length, which is 0 if the file is
     * missing; journal or WAL side files are not counted.
     */
    synchronized public Long getDatabaseSize() {
        File database2 = new File(getReadableDb().getPath());
        return database2.length();
    }


    /**
     * Opens the readable handle if needed, only to report its file path.
     */
    synchronized public String getDatabasePath() {
        return getReadableDb().getPath();
    }

    /**
     * Moves the older half of applog_tbl, by id, into apploghistory_tbl as one summary row per
     * local_app_id and name, deletes those rows, and then removes usage events that started more
     * than seven days ago.
     */
    public void reduceDatabase() {
        synchronized (this) {
            Cursor cursor = null;
            AppLogger.verbose("SDKDatabaseHandler", "Reduce Database");
            try {
                final SQLiteDatabase writableDb = getWritableDb();
                cursor = writableDb.rawQuery("SELECT MIN(id) as minvalue, MAX(id) as maxvalue FROM applog_tbl", null);
                int int1 = 0;
                int int2;
                if (cursor.moveToFirst()) {
                    // This is the minimum id
                    int1 = cursor.getInt(0);
                    // This is the maximum id
                    int2 = cursor.getInt(1);
                } else {
                    int2 = 0;
                }
                // Worked: ids 100 to 300 give n = (300 - 100) / 2 + 100 = 200, so ids 100 to 199
                // are summarized and deleted. On an empty table MIN and MAX read as 0, so the
                // method only logs. A single row gives n equal to its id, so nothing lies below n.
                if (int2 > 0) {
                    // Summarize the older half of the app log into the history table, then drop it
                    final int n = (int2 - int1) / 2 + int1;
                    // Rates and sizes are averaged; data, crashes and run times are summed; each
                    // group also gets its date span and row count. The insert and the delete run
                    // as separate statements.
                    writableDb.execSQL("Insert Into apploghistory_tbl (log_start_date , log_end_date , line_count , uid, name, ave_battery, ave_back_battery, ave_cpu, ave_back_cpu, ave_memory, ave_data, crash_count, run_time, front_run_time, ave_back_memory, ave_back_data, ave_wifi_data, ave_mobile_data, ave_code_size, ave_data_size, ave_cache_size, ave_other_size, local_app_id)  Select  Min(log_date), Max(log_date), Count(id), UID, name, Avg(battery), Avg(back_battery), Avg(CPU), Avg(back_cpu), Avg(memory), Sum(Data), Sum(crash_count), Sum(run_time), Sum(front_run_time), Avg(back_memory), Avg(back_data), Avg(wifi_data), Avg(mobile_data), Avg(code_size), Avg(data_size), Avg(cache_size), Avg(other_size),  local_app_id From applog_tbl Where id < "
                            + n + " Group By local_app_id, name;");

                    writableDb.delete("applog_tbl", "id < ?", new String[]{n + ""});
                } else {
                    AppLogger.error("SDKDatabaseHandler", "SQLite Purging Error", "Database Trimming Failed.");
                }

                // Delete application events older than 7 days
                writableDb.delete("application_usage_events_tbl", "start_date < ?", new String[]{Long.toString(System.currentTimeMillis() - 604800000L)});
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "DATABASE ERROR", ex);
                return;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * Returns MIN(log_date), or -1 only when the query fails. Uses getReadableDatabase directly
     * rather than the cached handle.
     */
    public long getOldestLogDate() {
        synchronized (this) {
            long n = -1;
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().rawQuery("SELECT MIN(log_date) FROM applog_tbl", null);
                if (cursor.moveToFirst()) {
                    n = cursor.getLong(0);
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return n;
        }
    }

    /**
     * Loads every short permission name with its level; countDangerousPermissions keeps this list
     * in appModel.recordList.
     */
    public ArrayList<NamedCount> getPermissions() {
        synchronized (this) {
            Cursor cursor = null;
            ArrayList<NamedCount> arrayList = new ArrayList<NamedCount>();
            try {
                cursor = getReadableDb().rawQuery("SELECT permission, flag_level From permisions_tbl", null);
                if (cursor.moveToFirst()) {
                    do {
                        final NamedCount namedCount = new NamedCount();
                        namedCount.name = cursor.getString(0);
                        namedCount.count = cursor.getInt(1);
                        arrayList.add(namedCount);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return arrayList;
        }
    }

    /**
     * Lowers every can_notify value above 1 to 1 and sets can_notify_analytics to 0 on every row.
     * The statements run separately, so after a failure the ones already run stay applied.
     */
    public void resetNotifyFlags() {
        synchronized (this) {
            AppLogger.error("DATABASE_PROBLEMS", "setRedComponentFlags");
            final SQLiteDatabase writableDb = getWritableDb();
            try {
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_battery = 1 Where can_notify_battery > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_cpu = 1 Where can_notify_cpu > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_data = 1 Where can_notify_data > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_memory = 1 Where can_notify_memory > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_storage = 1 Where can_notify_storage > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_analytics = 0");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_permissions = 1 Where can_notify_permissions > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_notification = 1 Where can_notify_notification > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_crashes = 1 Where can_notify_crashes > 1");
                writableDb.execSQL("UPDATE applications_tbl SET can_notify_update = 1 Where can_notify_update > 1");
            } catch (SQLiteException ex) {
                ex.printStackTrace();
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                AppLogger.error("DATABASE_PROBLEMS", "failed");
            }
        }
    }

    /**
     * Reads at most 3000 rows, lowest id first; null is returned only after an SQLiteException.
     */
    public ArrayList<MobileNetworkInfo> getMobileInfos() {
        synchronized (this) {
            final SQLiteDatabase readableDb = getReadableDb();
            try {
                final String s = "SELECT * FROM mobile_info_tbl ORDER BY id ASC LIMIT 3000";
                final ArrayList<MobileNetworkInfo> arrayList = new ArrayList<MobileNetworkInfo>();
                final Cursor rawQuery = readableDb.rawQuery(s, null);
                if (rawQuery.moveToFirst()) {
                    do {
                        final MobileNetworkInfo mobileNetworkInfo = new MobileNetworkInfo();
                        mobileNetworkInfo.rowId = rawQuery.getInt(0);
                        mobileNetworkInfo.timeStamp = rawQuery.getLong(1);
                        // NULL columns become the sentinels insertMobileInfo leaves out: -1 for ids,
                        // Integer.MAX_VALUE for base station coordinates, and "UNKOWN" for text.
                        mobileNetworkInfo.baseStationId = (rawQuery.isNull(2) ? -1 : rawQuery.getInt(2));
                        mobileNetworkInfo.baseStationLongitude = (rawQuery.isNull(3) ? Integer.MAX_VALUE : rawQuery.getInt(3));
                        mobileNetworkInfo.baseStationLatitude = (rawQuery.isNull(4) ? Integer.MAX_VALUE : rawQuery.getInt(4));
                        mobileNetworkInfo.cid = (rawQuery.isNull(5) ? -1 : rawQuery.getInt(5));
                        mobileNetworkInfo.lac = (rawQuery.isNull(6) ? -1 : rawQuery.getInt(6));
                        mobileNetworkInfo.networkId = (rawQuery.isNull(7) ? -1 : rawQuery.getInt(7));
                        mobileNetworkInfo.systemId = (rawQuery.isNull(8) ? -1 : rawQuery.getInt(8));
                        mobileNetworkInfo.phoneType = (rawQuery.isNull(9) ? "UNKOWN" : rawQuery.getString(9));
                        mobileNetworkInfo.networkType = (rawQuery.isNull(10) ? "UNKOWN" : rawQuery.getString(10));
                        arrayList.add(mobileNetworkInfo);
                    } while (rawQuery.moveToNext());
                }
                rawQuery.close();
                return arrayList;
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                return null;
            }
        }
    }

    /**
     * Report metrics that are no applog_tbl column, written over its columns. Stored data is all
     * traffic (foreground and background), so the total is the data column itself.
     */
    private static final HashMap<String, String> reportExpressions = new HashMap<String, String>();
    static {
        // Worked: all_battery becomes SUM(battery + back_battery) in getTopConsumers, and
        // back_run_time becomes SUM(run_time - front_run_time). Names not listed here are used
        // unchanged as column expressions.
        reportExpressions.put("all_battery", "battery + back_battery");
        reportExpressions.put("all_cpu", "cpu + back_cpu");
        reportExpressions.put("total_data", "data");
        reportExpressions.put("back_run_time", "run_time - front_run_time");
        reportExpressions.put("mobile", "mobile_data");
        reportExpressions.put("wifi", "wifi_data");
    }

    /**
     * Ranks the applications by a metric of their log rows from start to end, largest first;
     * apps with no positive value are left out. Memory is averaged over the rows, every other
     * metric summed. appTypes is an SQL condition on app_type; limit 0 means no limit.
     */
    private ArrayList<ReportApplicationListItemVO> getTopConsumers(String metric, long start, long end, String appTypes, int limit) {
        synchronized (this) {
            // The metric or its mapped expression, and appTypes, are pasted into the SQL, so they
            // must be valid applog_tbl and applications_tbl expressions; only the dates are bound.
            String expression = reportExpressions.containsKey(metric) ? reportExpressions.get(metric) : metric;
            String aggregate = metric.equals("memory") ? "AVG" : "SUM";
            // Logs are grouped by local_app_id, so each applications_tbl row, one per version, is
            // ranked on its own. Example: metric memory with limit 5 gives AVG(memory) ... ORDER
            // BY t.value DESC LIMIT 5.
            String query = "SELECT a.uid, a.app_type, a.name, a.package_name, t.value FROM applications_tbl a"
                    + " JOIN (SELECT local_app_id, " + aggregate + "(" + expression + ") AS value FROM applog_tbl l"
                    + " WHERE l.log_date BETWEEN ? AND ? GROUP BY local_app_id) t ON t.local_app_id = a.id"
                    + " WHERE t.value > 0 AND " + appTypes + " ORDER BY t.value DESC" + (limit > 0 ? " LIMIT " + limit : "");
            ArrayList<ReportApplicationListItemVO> result = new ArrayList<ReportApplicationListItemVO>();
            Cursor c = null;
            try {
                c = getReadableDb().rawQuery(query, new String[]{Long.toString(start), Long.toString(end)});
                // moveToNext from the position before the first row visits every row, so no
                // moveToFirst is needed.
                while (c.moveToNext()) {
                    ReportApplicationListItemVO item = new ReportApplicationListItemVO(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3));
                    item.value1 = c.getDouble(4);
                    result.add(item);
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
    }

    /**
     * The app types of the user's choice: user apps only, or every type but the SDK's own apps.
     */
    private String userAppTypes() {
        // The a. prefix is needed because getTopConsumers joins a log sub-select that also has its
        // own columns.
        return appModel.scaleConfig.canIncludeManufacturerApps ? "a.app_type != 3" : "a.app_type == 2";
    }

    /**
     * User apps always; includeFG adds the preinstalled apps (type 1), includeBG the system
     * processes (type 0).
     */
    public ArrayList<ReportApplicationListItemVO> getTopResourceConsumers(String metric, long start, long end, boolean includeFG, boolean includeBG) {
        // Worked: includeFG true and includeBG false give (a.app_type == 2 OR a.app_type == 1).
        // The config switch is not consulted here.
        return getTopConsumers(metric, start, end, "(a.app_type == 2" + (includeFG ? " OR a.app_type == 1" : "")
                + (includeBG ? " OR a.app_type == 0" : "") + ")", 0);
    }

    /**
     * Top five by the metric, under the configured type filter.
     */
    public ArrayList<ReportApplicationListItemVO> getTopFiveResourceConsumers(String metric, long start, long end) {
        return getTopConsumers(metric, start, end, userAppTypes(), 5);
    }

    /**
     * Same query as getTopFiveResourceConsumers.
     */
    public ArrayList<ReportApplicationListItemVO> getTopFiveConsumersOfMetric(String metric, long start, long end) {
        return getTopConsumers(metric, start, end, userAppTypes(), 5);
    }

    /**
     * includeSystem adds the preinstalled apps and system processes to the user apps.
     */
    public ArrayList<ReportApplicationListItemVO> getTopConsumersOfMetric(String metric, long start, long end, boolean includeSystem) {
        // includeSystem true gives every type but 3 whatever the config; false defers to
        // userAppTypes.
        return getTopConsumers(metric, start, end, includeSystem ? "a.app_type != 3" : userAppTypes(), 0);
    }

    /**
     * dataType is total_data, mobile or wifi; the window runs from start to now.
     */
    public ArrayList<ReportApplicationListItemVO> getTopDataConsumers(String dataType, long start) {
        // Ranked without a limit over the window from start to the current time.
        return getTopConsumers(dataType, start, System.currentTimeMillis(), userAppTypes(), 0);
    }

    /**
     * The applications ordered by one applications_tbl column, largest first, with its value in
     * value1. onlyUser keeps the user apps, onlyInstalled the apps still installed.
     */
    public ArrayList<ReportApplicationListItemVO> getTempAppList(String column, boolean onlyUser, boolean onlyInstalled) {
        synchronized (this) {
            // column is pasted into the SQL twice, as the value and as the ordering. onlyUser
            // chooses app_type 2 or every type but 3 without consulting the config.
            String query = "SELECT uid, app_type, name, package_name, " + column + " FROM applications_tbl WHERE "
                    + (onlyUser ? "app_type == 2" : "app_type != 3") + (onlyInstalled ? " AND installed = 1" : "")
                    + " ORDER BY " + column + " DESC";
            ArrayList<ReportApplicationListItemVO> result = new ArrayList<ReportApplicationListItemVO>();
            Cursor c = null;
            try {
                c = getReadableDb().rawQuery(query, null);
                while (c.moveToNext()) {
                    ReportApplicationListItemVO item = new ReportApplicationListItemVO(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3));
                    item.value1 = c.getDouble(4);
                    result.add(item);
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
    }

    /**
     * One point per log row of the uid, oldest first: the log date and the value of the metric
     * expression.
     */
    public ArrayList<ChartData> getMetricChartData(int uid, String metric) {
        synchronized (this) {
            ArrayList<ChartData> result = new ArrayList<ChartData>();
            Cursor c = null;
            try {
                // metric is pasted into the SELECT and may be any applog_tbl expression, while the
                // uid is bound. All of the uid's rows are returned, with no date limit.
                c = getReadableDb().rawQuery("SELECT log_date, " + metric + " FROM applog_tbl WHERE uid = ? ORDER BY log_date",
                        new String[]{Integer.toString(uid)});
                while (c.moveToNext()) {
                    result.add(new ChartData(c.getLong(0), c.getDouble(1)));
                }
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
    }

    /**
     * Sum of an expression over the uid's log rows of the last interval milliseconds.
     */
    private Double sumRecentLogs(String expression, int uid, Long interval) {
        synchronized (this) {
            Cursor c = null;
            try {
                // Worked: interval 86,400,000 sums the rows of the last day. No rows give 0
                // through ifnull, and an SQLiteException also gives 0.0.
                c = getReadableDb().rawQuery("SELECT ifnull(SUM(" + expression + "), 0) FROM applog_tbl WHERE uid = ? AND log_date >= ?",
                        new String[]{Integer.toString(uid), Long.toString(System.currentTimeMillis() - interval)});
                return c.moveToFirst() ? c.getDouble(0) : 0.0;
            } catch (SQLiteException ex) {
                AppLogger.error("SDKDatabaseHandler", "SQLiteException", ex);
                return 0.0;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Foreground and background battery use of the uid over the last interval milliseconds.
     */
    public Double getBatteryUsage(int uid, Long interval) {
        // Returns 0.0 both when there are no logs and when the query fails.
        return sumRecentLogs("battery + back_battery", uid, interval);
    }

    /**
     * Bytes the uid sent and received over the last interval milliseconds.
     */
    public Double getDataUsage(int uid, Long interval) {
        return sumRecentLogs("data", uid, interval);
    }
}
