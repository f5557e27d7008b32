/*
 * Watches mobile-data and cleanable-storage totals and the battery level, and posts a notification
 * when a threshold is crossed. Repeating AlarmManager broadcasts come back to onReceive, which
 * requests refreshes from the data and storage models and sets the enabled flag. Both models call
 * update as an Observer; it runs the storage check before the data check. Battery events arrive
 * separately through the DeviceBatteryListener callback. Each check reloads its AlarmItem from
 * default SharedPreferences (NETWORK_ALARM or STORAGE_ALARM) and writes it back, and every
 * notification shown increments a counter kept in a separate preferences file.
 */
package com.tallatra.controller;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.tallatra.activity.SingleHomeFragmentActivity;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.model.AlarmItem;
import com.google.gson.Gson;
import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DeviceBatteryListener;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.FlurryTracker;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public class NotificationMonitorController extends BroadcastReceiver implements DeviceBatteryListener, Observer {

	/**
	 * The first instance built while settings is non-null. Only that instance registers the
	 * listener and observers, so broadcasts received by other instances are forwarded to it.
	 */
	private static NotificationMonitorController instance = null;

	private NotificationManager notificationManager = null;

	/**
	 * Reloaded from NETWORK_ALARM at the start of each data check, so its title and message only
	 * hold what that check set. Its id is 1000001.
	 */
	private AlarmItem networkAlarm;
	/**
	 * Reloaded from STORAGE_ALARM at the start of each storage check. Its id is 1000002, and its
	 * lastShownTime sets the two-week spacing between storage notifications.
	 */
	private AlarmItem storageAlarm;

	/** Handler is used to run code on application's main thread */
	private Handler handler = new Handler();
	/** Application context */
	private Context context = TallaTraApplication.instance;
	/** Used to provide access to the system alarm services */
	private AlarmManager alarmManager = (AlarmManager) TallaTraApplication.instance
			.getSystemService(Context.ALARM_SERVICE);
	/** Used to store the alarm items on the device */
	private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TallaTraApplication.instance);

	/** Null only in an instance a host builds from the manifest before Application.onCreate. */
	TallaTraUiController settings = TallaTraApplication.controller;

	/**
	 * This field and the four below are set only by the constructor of the registered instance;
	 * other instances leave them null.
	 */
	public FlurryTracker tracker;
	private AppPowerModel dataUsageMonitor;
	private CleanerDataModel storageUsageMonitor;
	DataUsageManager statsLogger;
	StorageCleaner statsRecorder;

	/**
	 * Gates the storage and data checks, but not the battery notification. It is set true only in
	 * onReceive on the main thread, and set false after a storage notification is shown.
	 */
	boolean enabled = false;

	/**
	 * Only the first construction registers the listener and observers, and only that instance is
	 * kept.
	 */
	public NotificationMonitorController() {
		// Such an early instance starts nothing: the app's singletons are not up yet.
		if (settings == null) {
			return;
		}
		if (instance == null) {
			instance = this;
		} else {
			return;
		}

		M2AppInsight.registerListener(this);

		tracker = new FlurryTracker();
		dataUsageMonitor = AppPowerModel.getInstance();
		storageUsageMonitor = CleanerDataModel.getInstance();
		statsLogger = DataUsageManager.getInstance(TallaTraApplication.instance);
		statsRecorder = StorageCleaner.getInstance(TallaTraApplication.instance);
		dataUsageMonitor.addObserver(this);
		storageUsageMonitor.addObserver(this);

		// An empty NETWORK_ALARM marks a first run. scheduleAlarms then writes both alarm keys and
		// starts the repeating alarms. Later runs skip this step, and alarms are set again after
		// boot through rescheduleAlarms.
		String f = preferences.getString("NETWORK_ALARM", "");
		if (f.equalsIgnoreCase("")) {
			scheduleAlarms();

		}
	}

	/**
	 * If settings is still null, the constructor returns before assigning instance, so this call
	 * can still return null.
	 */
	public static NotificationMonitorController getInstance() {
		if (instance == null) {
			try {
				instance = new NotificationMonitorController();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Helper method to create PendingIntent from alarm item
	 * 
	 * @param alarm
	 *            AlarmItem for which to create PendingIntent.
	 * @return PendingIntent created from incoming alarm item.
	 */
	private PendingIntent createPendingIntent(AlarmItem alarm) {
		// Uses the alarm id as the request code, so the storage and network broadcasts get
		// separate PendingIntents. The action is set so that onReceive does not treat the
		// broadcast as BOOT_COMPLETED.
		Intent intent = new Intent(context, NotificationMonitorController.class);
		intent.putExtra("ALARM_ID_FLAG", alarm.id);
		intent.setAction(alarm.message);
		return PendingIntent.getBroadcast(context, alarm.id, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * check the data usage notification for threshold 50%, 75%, 95%, >100%
	 * and notify the user accordingly if required.
	 */
	private void checkDataUsage() {

		// Skipped entirely for an unlimited plan or while no plan is set.
		if (dataUsageMonitor.summary.unlimited == false && dataUsageMonitor.summary.planSet == true) {
			Gson g = new Gson();
			String f = preferences.getString("NETWORK_ALARM", "");
			// Depends on scheduleAlarms having stored this JSON earlier. The notification branches
			// below write into the object this produces.
			networkAlarm = g.fromJson(f, AlarmItem.class);

			double dataUsed = 0;
			if (dataUsageMonitor.logs != null) {
				for (ApplicationLogData d : dataUsageMonitor.logs) {
					dataUsed += d.totalMobileDataUsage;
				}

				boolean showAlert = settings.enableNotifications(context);

				// The value is truncated, not rounded. For example, 1.6e9 bytes used against a 2e9
				// limit gives 80, which falls in the 75–94 band, and 74.9 becomes 74, which falls
				// in the 50 band.
				int percentageUsed = (int) ((dataUsed / dataUsageMonitor.summary.limitBytes) * 100);

				Log.d("Data used: ", String.valueOf(dataUsed));

				Log.d("Data limit: ",
						String.valueOf(dataUsageMonitor.summary.limitBytes));

				Log.d("Data percent: ", String.valueOf(percentageUsed));

				// Each band has its own notified flag in the summary, so a band fires at most once
				// while its flag stays true. If usage jumps from 40% to 96% between checks, only
				// the 95 band fires.
				if (percentageUsed >= 50 && percentageUsed <= 74
						&& enabled == true && dataUsageMonitor.summary.notified50 == false && showAlert == true) {
					networkAlarm.title = String.format(
							TallaTraApplication.instance.getString(R.string.network_alarm_title), percentageUsed);
					networkAlarm.message = TallaTraApplication.instance.getString(R.string.network_alarm_action);
					if (Build.VERSION.SDK_INT >= 21) {
						showCustomNotification(networkAlarm);
					} else {
						showNotification(networkAlarm);
					}
					dataUsageMonitor.summary.notified50 = true;
					// Writes the updated notified flags through the data manager so they persist
					// outside this object.
					statsLogger.savePreferences();

				}

				if (percentageUsed >= 75 && percentageUsed <= 94
						&& enabled == true && dataUsageMonitor.summary.notified75 == false && showAlert == true) {
					networkAlarm.title = String.format(
							TallaTraApplication.instance.getString(R.string.network_alarm_title), percentageUsed);
					networkAlarm.message = TallaTraApplication.instance.getString(R.string.network_alarm_action);
					if (Build.VERSION.SDK_INT >= 21) {
						showCustomNotification(networkAlarm);
					} else {
						showNotification(networkAlarm);
					}
					dataUsageMonitor.summary.notified75 = true;
					statsLogger.savePreferences();
				}

				if (percentageUsed >= 95 && percentageUsed <= 100
						&& enabled == true && dataUsageMonitor.summary.notified95 == false && showAlert == true) {
					networkAlarm.title = String.format(
							TallaTraApplication.instance.getString(R.string.network_alarm_title), percentageUsed);
					networkAlarm.message = TallaTraApplication.instance.getString(R.string.network_alarm_action);
					if (Build.VERSION.SDK_INT >= 21) {
						showCustomNotification(networkAlarm);
					} else {
						showNotification(networkAlarm);
					}
					dataUsageMonitor.summary.notified95 = true;
					statsLogger.savePreferences();
				}

				if (percentageUsed >= 101 && enabled == true
						&& dataUsageMonitor.summary.notifiedOverLimit == false && showAlert == true) {
					// The urgent title shows the amount over the limit. For example, 115% used
					// formats as 15.
					networkAlarm.title = String
							.format(TallaTraApplication.instance.getString(R.string.network_alarm_title_urgent),
									percentageUsed - 100);
					networkAlarm.message = TallaTraApplication.instance.getString(R.string.network_alarm_action);
					if (Build.VERSION.SDK_INT >= 21) {
						showCustomNotification(networkAlarm);
					} else {
						showNotification(networkAlarm);
					}
					dataUsageMonitor.summary.notifiedOverLimit = true;
					statsLogger.savePreferences();
				}

				// The network item is written back on every check that reaches this point, even
				// when no notification was shown.
				SharedPreferences.Editor editor = preferences.edit();
				Gson gson = new Gson();
				String data = gson.toJson(networkAlarm);
				editor.putString("NETWORK_ALARM", data);
				editor.commit();

			}

		}
	}

	/**
	 * check the storage that can be cleaned and if it reaches about 50MB, notify at most every two weeks if the
	 * notification is enabled by user
	 */
	private void checkStorageUsage() {

		long storageUsed = 0;

		Gson g = new Gson();
		String f = preferences.getString("STORAGE_ALARM", "");
		// STORAGE_ALARM is written by scheduleAlarms on first run. The lastShownTime read here
		// controls the two-week test below.
		storageAlarm = g.fromJson(f, AlarmItem.class);

		if (storageUsageMonitor.cacheEntries != null) {
			for (CacheEntry c : storageUsageMonitor.cacheEntries) {
				storageUsed += c.size;
			}
		}

		// A user-level switch that is required in addition to enabled and the size and time
		// conditions.
		boolean showAlert = settings.enableNotifications(context);

		// The size threshold is 50000 × 1024 = 51,200,000 bytes. Two weeks is 1,209,600,000 ms,
		// which is still within int range.
		if (storageUsed >= 50000L * 1024 && enabled == true
				&& System.currentTimeMillis() - storageAlarm.lastShownTime >= 2 * 7 * 24 * 60 * 60 * 1000
				&& showAlert == true) {

			// Divides by 1,024,000, so the threshold size of 51,200,000 bytes shows as "50".
			String megabytes = String.valueOf(storageUsed / 1024000);
			storageAlarm.title = String.format(TallaTraApplication.instance.getString(R.string.storage_alarm_title),
					megabytes);
			storageAlarm.message = TallaTraApplication.instance.getString(R.string.storage_alarm_action);
			storageAlarm.lastShownTime = System.currentTimeMillis();
			tracker.logEventWithParam("Notification", "Sent", "Storage");
			if (Build.VERSION.SDK_INT >= 21) {
				showCustomNotification(storageAlarm);
			} else {
				showNotification(storageAlarm);
			}
			// Clearing enabled here stops checkDataUsage, which update calls immediately
			// afterwards, from notifying in the same round. Checks stay off until the next
			// broadcast sets enabled again.
			enabled = false;
			SharedPreferences.Editor editor = preferences.edit();
			Gson gson = new Gson();
			String data = gson.toJson(storageAlarm);
			editor.putString("STORAGE_ALARM", data);
			editor.commit();
		}
	}

	/**
	 * Schedules the network usage and storage alarms
	 */
	private void scheduleAlarms() {
		// Both repeating alarms fire first at the current time. After that, the storage alarm
		// repeats every 12 hours and the network alarm every 3 hours.
		PendingIntent pendingIntent;

		Calendar now = Calendar.getInstance();
		networkAlarm = new AlarmItem();
		storageAlarm = new AlarmItem();
		networkAlarm.id = 1000001;
		storageAlarm.id = 1000002;
		// Setting lastShownTime to now delays the first storage notification by two weeks from
		// first run.
		networkAlarm.lastShownTime = System.currentTimeMillis();
		storageAlarm.lastShownTime = System.currentTimeMillis();

		SharedPreferences.Editor editor = preferences.edit();
		Gson gson = new Gson();
		Gson gson2 = new Gson();
		String data = gson.toJson(networkAlarm);
		String data2 = gson2.toJson(storageAlarm);
		editor.putString("NETWORK_ALARM", data);
		editor.putString("STORAGE_ALARM", data2);
		editor.commit();

		pendingIntent = createPendingIntent(storageAlarm);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY,
				pendingIntent);

		pendingIntent = createPendingIntent(networkAlarm);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 3,
				pendingIntent);
	}

	/**
	 * Reschedules the network usage and storage alarms
	 */
	public void rescheduleAlarms() {
		// Uses the stored items, so the same ids and request codes are used again and match the
		// PendingIntents created by scheduleAlarms.
		Calendar now = Calendar.getInstance();
		Gson gson = new Gson();
		String storageJson = preferences.getString("STORAGE_ALARM", "");
		String networkJson = preferences.getString("NETWORK_ALARM", "");
		storageAlarm = gson.fromJson(storageJson, AlarmItem.class);
		networkAlarm = gson.fromJson(networkJson, AlarmItem.class);

		PendingIntent pendingIntent;

		pendingIntent = createPendingIntent(storageAlarm);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY,
				pendingIntent);

		pendingIntent = createPendingIntent(networkAlarm);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 3,
				pendingIntent);

	}

	/**
	 * Increments our notification counter
	 */
	private void incrementNotificationCounter() {
		// Uses the same preferences file and key as the counter in
		// TallaTraAlarmController.handleAlarm, so both classes add to a single total.
		SharedPreferences prefs = TallaTraApplication.instance.getSharedPreferences(
				"notification_counter_sp", Context.MODE_PRIVATE);
		int counter = prefs.getInt("notification_counter", 0);
		counter++;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("notification_counter", counter);
		editor.commit();
	}

	/**
	 * Displays a incoming AlarmItem in the notification bar.
	 * 
	 * @param item
	 *            AlarmItem that must be displayed in the notification bar.
	 */
	public void showNotification(AlarmItem item) {
		// Counted before the notification is built, so a failure later in this method still leaves
		// the count increased.
		incrementNotificationCounter();

		Intent notificationIntent;

		if ("TrueBooster".equals("TallaTra")) {
			notificationIntent = new Intent(TallaTraApplication.instance, SingleHomeFragmentActivity.class);
			// The extra chosen by id tells the home screen which section to open: 1000001 for
			// data, 1000002 or 1000004 for storage, 1000003 for battery. Both branches attach the
			// same extras.
			if (item.id == 1000001) {
				notificationIntent.putExtra("DATA", "Data");
			}
			if (item.id == 1000002 || item.id == 1000004) {
				notificationIntent.putExtra("STORAGE", "Storage");
			}
			if (item.id == 1000003) {
				notificationIntent.putExtra("BATTERY", "Boost Device");
			}

		} else {
			notificationIntent = Intents.createSingleHomeIntent(TallaTraApplication.instance);
			if (item.id == 1000001) {
				notificationIntent.putExtra("DATA", "Data");
			}
			if (item.id == 1000002 || item.id == 1000004) {
				notificationIntent.putExtra("STORAGE", "Storage");
			}
			if (item.id == 1000003) {
				notificationIntent.putExtra("BATTERY", "Boost Device");
			}
		}

		// NEW_TASK is required to start an activity from the application context. CLEAR_TOP with
		// SINGLE_TOP reuses an existing home activity rather than stacking a new one.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		// The request code is the item id, so each notification keeps its own extras.
		PendingIntent contentIntent = PendingIntent.getActivity(TallaTraApplication.instance, item.id, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(TallaTraApplication.instance)
				.setContentTitle(item.title).setContentText(item.message).setSmallIcon(R.drawable.notification_icon)
				.setLargeIcon(icon).setAutoCancel(true).setContentIntent(contentIntent).setDefaults(-1);

		notificationManager = (NotificationManager) TallaTraApplication.instance
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		// Posting under item.id gives each kind its own slot, so a new data notification replaces
		// the previous data notification without removing a storage one.
		notificationManager.notify(item.id, builder.build());
	}

	/**
	 * Cancels the four ids that showNotification uses. Id 0, which showCustomNotification posts
	 * under, is cancelled in TallaTraAlarmController.cancelAllNotifications instead.
	 */
	public void cancelNotifications() {
		notificationManager = (NotificationManager) TallaTraApplication.instance
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		notificationManager.cancel(1000002);
		notificationManager.cancel(1000001);
		notificationManager.cancel(1000003);
		notificationManager.cancel(1000004);
	}

	/**
	 * Used on API 21 and above. It builds a Notification directly with the custom_notification
	 * layout, instead of the compat builder used by showNotification.
	 */
	public void showCustomNotification(AlarmItem item) {
		incrementNotificationCounter();

		long when = System.currentTimeMillis(); // notification time
		CharSequence from = TallaTraApplication.instance.getString(R.string.app_name); // text in ticker

		Notification notification = new Notification(R.drawable.notification_icon, from, when);

		NotificationManager systemService = (NotificationManager) TallaTraApplication.instance
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		// this is where we assign our custom layout file
		// and pass the package name to reference our
		// layout files that reside in res/layout of our project
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

		// now we can set the text to our TextView items that reside
		// in our layout file
		contentView.setImageViewResource(R.id.app_icon, R.drawable.app_icon);
		contentView.setTextViewText(R.id.title, item.title);
		contentView.setTextViewText(R.id.message, item.message);

		// assign the contentView object we just defined to our notification
		notification.contentView = contentView;

		Intent notificationIntent;
		if ("TrueBooster".equals("TallaTra")) {
			notificationIntent = new Intent(TallaTraApplication.instance, SingleHomeFragmentActivity.class);
			if (item.id == 1000001) {
				notificationIntent.putExtra("DATA", "Data");
			}
			if (item.id == 1000002 || item.id == 1000004) {
				notificationIntent.putExtra("STORAGE", "Storage");
			}
			if (item.id == 1000003) {
				notificationIntent.putExtra("BATTERY", "Boost Device");
			}
		} else {
			notificationIntent = Intents.createSingleHomeIntent(TallaTraApplication.instance);
			if (item.id == 1000001) {
				notificationIntent.putExtra("DATA", "Data");
			}
			if (item.id == 1000002 || item.id == 1000004) {
				notificationIntent.putExtra("STORAGE", "Storage");
			}
			if (item.id == 1000003) {
				notificationIntent.putExtra("BATTERY", "Boost Device");
			}
		}

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 with FLAG_UPDATE_CURRENT means every custom notification shares one
		// PendingIntent. Each call replaces its extras, so tapping opens the section of the most
		// recent notification.
		PendingIntent contentIntent = PendingIntent.getActivity(TallaTraApplication.instance, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// assign the pending intent we created to the notification
		notification.contentIntent = contentIntent;

		// vibrate the device when the notification gets shown
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Id 0 is shared with TallaTraAlarmController's custom notifications, so each replaces the
		// last.
		systemService.notify(0, notification);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver the system builds for a broadcast hands it to the instance whose checks it
		// enables.
		if (this != instance) {
			getInstance().onReceive(context, intent);
			return;
		}
		// A BOOT_COMPLETED broadcast re-registers the repeating alarms. Any other action is
		// treated as one of those alarms firing.
		if (intent != null) {
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				rescheduleAlarms();
			} else {

				// The refresh requests and the enabled flag must be set on the main thread. From
				// any other thread, a task holding this instance is posted to the handler.
				if (Looper.getMainLooper().getThread() == Thread.currentThread()) {

					statsRecorder.requestRefresh();
					statsLogger.scheduleUpdate();
					enabled = true;
				} else {
					handler.post(new NotificationMonitorStopTask(this));
				}

			}
		}

	}

	/**
	 * Notifies only at exactly 15% and with pluggedState 0. CHECK_BATTERY is then set false, and
	 * nothing in this class sets it back, so the notification is shown once. The enabled flag does
	 * not apply here.
	 */
	@Override
	public void onBatteryLevelChanged(DeviceBatteryInfo info) {
		AlarmItem battery = new AlarmItem();
		if (preferences.getBoolean("CHECK_BATTERY", true) == true && info.getBatteryLevel() == 15
				&& info.getPluggedState() == 0 && settings.enableNotifications(context)) {

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("CHECK_BATTERY", false);
			editor.commit();

			// Id 1000003 selects the battery extra when the notification intent is built.
			battery.id = 1000003;
			battery.title = TallaTraApplication.instance.getString(R.string.battery_notification_title);
			battery.message = TallaTraApplication.instance.getString(R.string.battery_notification_action);
			tracker.logEventWithParam("Notification", "Sent", "Battery");
			if (Build.VERSION.SDK_INT >= 21) {
				showCustomNotification(battery);
			} else {
				showNotification(battery);
			}

		}

	}

	/**
	 * Left empty, because only the level change is used for notifications.
	 */
	@Override
	public void onBatteryPluggedStateChanged(DeviceBatteryInfo deviceBatteryState) {

	}

	/**
	 * Left empty, because only the level change is used for notifications.
	 */
	@Override
	public void onBatteryStatusChanged(DeviceBatteryInfo deviceBatteryStatus) {

	}

	/**
	 * Called by either model; both checks run whichever model changed. The storage check runs
	 * first, so a storage notification, which clears enabled, blocks data notifications in the
	 * same call.
	 */
	@Override
	public void update(Observable observable, Object data) {
		checkStorageUsage();
		checkDataUsage();
	}

}
