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
import android.widget.RemoteViews;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.model.AlarmItem;
import com.google.gson.Gson;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.truebooster.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * This class manages the alerts feature. Alerts that have been added by users to show
 * notifications at certain points of time during the day are created and scheduled through this
 * class.
 * 
 */
public class TallaTraAlarmController extends BroadcastReceiver {

	/**
	 * The constructor stores only the first instance here; any later instance keeps and loads its
	 * own alarmList.
	 */
	private static TallaTraAlarmController instance = null;

	private NotificationManager notificationManager = null;
	/** Handler is used to run code on application's main thread */
	private Handler handler = new Handler();
	/** Application context */
	private Context context = TallaTraApplication.instance;
	/** Used to provide access to the system alarm services */
	private AlarmManager alarmManager = (AlarmManager) TallaTraApplication.instance
			.getSystemService(Context.ALARM_SERVICE);
	/** Used to store the list of alarm items on the device */
	private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TallaTraApplication.instance);
	/** List of alarm items that have been scheduled */
	private ArrayList<AlarmItem> alarmList = null;

	public boolean loaded = false;

	/**
	 * Field initializers read TallaTraApplication.instance, so it must be set before construction.
	 * The Handler binds to the constructing thread's looper.
	 */
	public TallaTraAlarmController() {
		if (instance == null) {
			instance = this;
		}

		getAlarms();
	}

	public static TallaTraAlarmController getInstance() {
		if (instance == null) {
			try {
				instance = new TallaTraAlarmController();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Helper function that parses incoming intent and handles alarm trigger and/or reboot cases.
	 * 
	 * @param param
	 *            Intent received by this broadcast receiver.
	 */
	void handleIntent(Intent param) {
		// getAction() must be non-null; onReceive returns early on a null or empty action before
		// calling this.
		if (param.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			initAlarms();
		} else {
			handleAlarm(param);
		}
	}

	/**
	 * Handler function called when a scheduled alarm goes off and displays notification if needed.
	 * 
	 * @param param
	 *            Intent passed by alarm manager when alarm goes off.
	 */
	private void handleAlarm(Intent param) {
		// Yields -1 when the extra is missing; nothing happens then unless an alarm holds id -1.
		int id = param.getIntExtra("ALARM_ID_FLAG", -1);

		AlarmItem alarm = findAlarm(id);
		if (alarm != null) {
			// A disabled alarm that still fires is cancelled rather than shown.
			if (alarm.enabled == false) {
				cancelAlarm(alarm);
			} else {
				boolean shouldShow;
				Calendar c = Calendar.getInstance();
				int currentDay = c.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). On unselected days the alarm
				// neither notifies nor cleans, but the daily repeat stays scheduled.
				shouldShow = ((currentDay == 1 && alarm.sundayEnabled)
						|| (currentDay == 2 && alarm.mondayEnabled)
						|| (currentDay == 3 && alarm.tuesdayEnabled)
						|| (currentDay == 4 && alarm.wednesdayEnabled)
						|| (currentDay == 5 && alarm.thursdayEnabled)
						|| (currentDay == 6 && alarm.fridayEnabled) || (currentDay == 7 && alarm.saturdayEnabled));

				if (shouldShow) {

					SharedPreferences prefs = TallaTraApplication.instance.getSharedPreferences(
							"notification_counter_sp", Context.MODE_PRIVATE);
					// Same file and key as
					// NotificationMonitorController.incrementNotificationCounter, so both
					// controllers add to one count.
					int counter = prefs.getInt("notification_counter", 0);
					counter++;
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("notification_counter", counter);
					editor.commit();

					if (Build.VERSION.SDK_INT >= 21) {
						showCustomNotification(alarm);
					} else {
						showNotification(alarm);
					}

					// Boost and cleaning are exclusive: a boost alarm never cleans storage.
					if (alarm.boostAlarm == true) {
						BoostManager m = BoostManager.getInstance(context);
						ArrayList<ApplicationDataVO> appList = m.copyTrackedApps();
						m.onAppsLoaded(context, appList);
					} else {
						StorageCleaner cleaner = StorageCleaner.getInstance(context);
						if (alarm.cacheEnabled == true) {
							cleaner.deleteCacheEntries();
						}
						if (alarm.residualEnabled == true) {
							cleaner.deleteResidualEntries();
						}
						if (alarm.apkEnabled == true) {
							cleaner.deleteLeftoverApks();
						}

						// Runs even when none of the clean flags is set.
						cleaner.requestRefresh();
					}
				}
			}
		}
	}

	/**
	 * Helper method to create PendingIntent from alarm item
	 * 
	 * @param alarm
	 *            AlarmItem for which to create PendingIntent.
	 * @return PendingIntent created from incoming alarm item.
	 */
	private PendingIntent createPendingIntent(AlarmItem alarm) {
		// A PendingIntent match compares action and request code but not extras. cancelAlarm must
		// rebuild with the same id and message that were used when scheduling.
		Intent intent = new Intent(context, TallaTraAlarmController.class);
		intent.putExtra("ALARM_ID_FLAG", alarm.id);
		intent.setAction(alarm.message);
		return PendingIntent.getBroadcast(context, alarm.id, intent, 0);
	}

	/**
	 * Schedules the list of alarms again when the app starts or resumes and after the device has
	 * booted.
	 */
	public void initAlarms() {
		// Disabled alarms are rescheduled too, and handleAlarm cancels each one when it first
		// fires.
		if (alarmList == null || alarmList.size() == 0) {
			alarmList = getAlarms();
		}

		for (int i = 0; i < alarmList.size(); i++) {
			scheduleAlarm(alarmList.get(i));
		}
	}

	/**
	 * Displays a incoming AlarmItem in the notification bar.
	 * 
	 * @param item
	 *            AlarmItem that must be displayed in the notification bar.
	 */
	private void showNotification(AlarmItem item) {
		Intent notificationIntent = Intents.createSingleHomeIntent(TallaTraApplication.instance);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 with FLAG_UPDATE_CURRENT means every notification here shares one content
		// PendingIntent, and the latest extras replace earlier ones.
		PendingIntent contentIntent = PendingIntent.getActivity(TallaTraApplication.instance, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(TallaTraApplication.instance)
				.setContentTitle(item.title).setContentText(item.message).setSmallIcon(R.drawable.notification_icon)
				.setLargeIcon(icon).setAutoCancel(true).setContentIntent(contentIntent).setDefaults(-1);

		notificationManager = (NotificationManager) TallaTraApplication.instance
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		// The alarm id is the notification id, so each alarm has its own slot and a repeat
		// replaces it.
		notificationManager.notify(item.id, builder.build());
	}

	private void showCustomNotification(AlarmItem item) {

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

		Intent notificationIntent = Intents.createSingleHomeIntent(TallaTraApplication.instance);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(TallaTraApplication.instance, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// assign the pending intent we created to the notification
		notification.contentIntent = contentIntent;

		// vibrate the device when the notification gets shown
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Every custom notification uses id 0, shared with NotificationMonitorController, so each
		// one replaces the previous one.
		systemService.notify(0, notification);

	}

	/**
	 * Fetches AlarmItem matching incoming request from the alarm list.
	 * 
	 * @param id
	 *            Alarm id for which AlarmItem must be fetched from the list.
	 * @return AlarmItem from alarm list matching the incoming alarm id.
	 */
	public AlarmItem findAlarm(int id) {
		// getAlarms reloads only when alarmList is null; an empty list stays empty.
		if (alarmList == null || alarmList.size() == 0) {
			getAlarms();
		}

		for (int i = 0; i < alarmList.size(); i++) {
			if (id == alarmList.get(i).id) {
				return alarmList.get(i);
			}
		}
		return null;
	}

	/**
	 * Removes incoming alarm item from the list of alarms.
	 * 
	 * @param param
	 *            AlarmItem that must be removed from the list of alarms.
	 */
	public void removeAlarm(AlarmItem param) {
		if (alarmList == null || alarmList.size() == 0) {
			getAlarms();
		}

		for (int i = 0; i < alarmList.size(); i++) {
			// Removes only the first equal item. The stored item's id and message decide which
			// PendingIntent is cancelled.
			if (param.equals(alarmList.get(i))) {
				cancelAlarm(alarmList.get(i));
				alarmList.remove(i);
				persistAlarms();
				return;
			}
		}
	}

	/**
	 * Returns a list of existing alarm items.
	 * 
	 * @return List of alarm items.
	 */
	public ArrayList<AlarmItem> getAlarms() {
		if (alarmList == null) {
			Gson gson = new Gson();
			String data = preferences.getString("SHARED_PREF_ALARM_LIST", "");
			// A missing key reads as an empty string and gives an empty list.
			if (data.equalsIgnoreCase("")) {
				alarmList = new ArrayList<AlarmItem>();
			} else {
				alarmList = gson.fromJson(data, new AlarmLogTypeToken(this).getType());
			}
			return alarmList;
		} else {
			return alarmList;
		}
	}

	/**
	 * Saves incoming alarm item to the list and schedules it with alarm manager.
	 * 
	 * @param param
	 *            AlarmItem that must be saved.
	 */
	public void saveAlarm(AlarmItem param) {
		if (alarmList == null || alarmList.size() == 0) {
			getAlarms();
		}

		// contains depends on AlarmItem.equals, while the copy loop matches by id. Only the fields
		// below are copied; the stored item keeps its day and clean flags.
		boolean alreadyInList = alarmList.contains(param);
		if (alreadyInList) {
			for (int i = 0; i < alarmList.size(); i++) {
				if (param.id == alarmList.get(i).id) {
					alarmList.get(i).id = param.id;
					alarmList.get(i).hour = param.hour;
					alarmList.get(i).minute = param.minute;
					alarmList.get(i).message = param.message;
					alarmList.get(i).enabled = param.enabled;
					alarmList.get(i).boostAlarm = param.boostAlarm;
					alarmList.get(i).title = param.title;
					alarmList.get(i).displayName = param.displayName;
				}
			}

		} else {
			alarmList.add(param);
		}

		// Saving a disabled alarm does not cancel an earlier schedule; handleAlarm cancels it when
		// it next fires.
		if (param.enabled) {
			scheduleAlarm(param);
		}

		persistAlarms();
	}

	/**
	 * Serializes list of alarm items into shared preferences object.
	 */
	public void persistAlarms() {
		// Writes the whole list, including an empty one.
		if (alarmList == null || alarmList.size() == 0) {
			getAlarms();
		}

		SharedPreferences.Editor editor = preferences.edit();
		Gson gson = new Gson();
		String data = gson.toJson(alarmList);

		editor.putString("SHARED_PREF_ALARM_LIST", data);
		editor.commit();
	}

	/**
	 * Schedules incoming alarm item on the android system using alarm manager.
	 * 
	 * @param alarm
	 *            AlarmItem that must be scheduled.
	 */
	public void scheduleAlarm(AlarmItem alarm) {
		cancelAlarm(alarm);

		PendingIntent pendingIntent = createPendingIntent(alarm);

		// Fires at second 13 of the chosen minute, with milliseconds carried over from now.
		Calendar now = Calendar.getInstance();
		Calendar alarmTime = Calendar.getInstance();
		alarmTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), alarm.hour,
				alarm.minute, 13);

		long nowMillis = now.getTimeInMillis();
		long alarmTimeMillis = alarmTime.getTimeInMillis();

		long delta;
		// Example: at 09:00 an 08:30 alarm is already past, so delta = 08:30:13 + 24h − 09:00 =
		// 23h30m13s, and the first fire is 08:30:13 tomorrow. Equal times also go to the next day.
		if (alarmTimeMillis > nowMillis) {
			delta = alarmTimeMillis - nowMillis;
		} else {
			delta = alarmTimeMillis + AlarmManager.INTERVAL_DAY - nowMillis;
		}

		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nowMillis + delta, AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}

	/**
	 * Generates a new alarm id for an alarm item.
	 * 
	 * @return Returns a new unique id for an alarm item to be scheduled.
	 */
	public int generateAlarmId() {
		int id = -1;

		if (alarmList == null || alarmList.size() == 0) {
			getAlarms();
		}

		boolean loop = false;
		while (loop == false) {
			Random r = new Random();
			// Ids range from 0 to 999998, below the fixed notification ids 1000001–1000004 used by
			// NotificationMonitorController. The loop retries until the id is unused.
			id = r.nextInt(999999);

			boolean matched = false;

			for (int i = 0; i < alarmList.size(); i++) {
				if (id == alarmList.get(i).id) {
					matched = true;
				}
			}

			if (!matched) {
				loop = true;
			}
		}

		return id;
	}

	/**
	 * Cancels a scheduled alarm using alarm manager.
	 * 
	 * @param alarm
	 *            AlarmItem that must be canceled.
	 */
	public void cancelAlarm(AlarmItem alarm) {
		PendingIntent pendingIntent = createPendingIntent(alarm);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Cancels all pending notifications for the list of alarms.
	 */
	public void cancelAllNotifications() {
		notificationManager = (NotificationManager) TallaTraApplication.instance
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		if (alarmList == null || alarmList.size() == 0) {
			getAlarms();
		}

		// Cancels per-alarm builder notifications, then the shared custom slot 0.
		for (int i = 0; i < alarmList.size(); i++) {
			notificationManager.cancel(alarmList.get(i).id);
		}

		// Remove the custom notification too.
		notificationManager.cancel(0);
	}

	/**
	 * Handles alarm and boot broadcasts on the main thread.
	 * 
	 * @param context
	 *            Context of the calling broadcast receiver
	 * @param intent
	 *            Intent which we must parse.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with a null intent or an empty action are ignored.
		if (intent != null) {
			if (intent.getAction() == null || intent.getAction().equalsIgnoreCase("")) {
				return;
			}
		} else {
			return;
		}

		// Off the main thread, the intent is posted to the handler of the constructing thread.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			handleIntent(intent);
		} else {
			handler.post(new AlarmIntentRunnable(this, intent));
		}

	}

}
