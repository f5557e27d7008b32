/*
 * Schedules and shows a survey notification, acting both as the manifest-style broadcast receiver
 * and as a shared singleton. scheduleSurveyAlarm clears any earlier alarm and, only while
 * SurveyLoader reports a survey, sets a repeating wakeup alarm whose broadcast comes back to this
 * class. onReceive passes each intent with a non-empty action to handleIntent on the main thread.
 * A boot broadcast is forwarded to SurveyLoader; any other action shows the notification if a
 * survey is still available and marks it notified. createAlarmIntent builds the PendingIntent used
 * by both scheduling and cancelling, so each time it describes the same alarm.
 */
package com.tallatra.tnssurvey;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.AlarmIntentRunnable;
import com.pelmelix.truebooster.R;
import com.parse.ParseInstallation;

import java.util.Calendar;

public class TNSSurveyAlarmController extends BroadcastReceiver{
	
	/**
	 * The first object constructed, whether built by getInstance or by the system for a broadcast,
	 * becomes the shared instance; later constructions do not replace it.
	 */
	private static TNSSurveyAlarmController instance = null;
	
	/**
	 * Bound to the looper of the thread that constructs this object; onReceive posts here when it
	 * is called off the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Context and AlarmManager come from the application's static instance, not from onReceive, so
	 * that instance must exist before this object is built.
	 */
	private Context context = TallaTraApplication.instance;
	
	private SurveyLoader surveyManager;
	private NotificationManager notificationManager = null;
	private AlarmManager alarmManager = (AlarmManager) TallaTraApplication.instance.getSystemService(Context.ALARM_SERVICE);
	/**
	 * Serves as the PendingIntent request code, the intent extra and the notification id.
	 */
	private final int alarmId = 8794631;
	
	/**
	 * A public no-argument constructor lets the system create the receiver for each broadcast.
	 */
	public TNSSurveyAlarmController() {
		if(instance == null) instance = this;
		surveyManager = SurveyLoader.getInstance(context);
	}
	
	/**
	 * Creates the object lazily. If construction throws, the trace is printed and null is
	 * returned.
	 */
	public static TNSSurveyAlarmController getInstance() {
		if (instance == null) {
			try {
				instance = new TNSSurveyAlarmController();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public void scheduleSurveyAlarm() {

		// Cancelling first means that when no survey is available, the earlier alarm is removed
		// and none replaces it.
		cancelSurveyAlarm();

		if(surveyManager.isSurveyAvailable()) {
			Calendar calCurTime = Calendar.getInstance();
			Calendar calAlarmTime = Calendar.getInstance();
			// Today at 18:00:00 local time; the milliseconds from getInstance are left unchanged.
			calAlarmTime.set(calCurTime.get(Calendar.YEAR), calCurTime.get(Calendar.MONTH), calCurTime.get(Calendar.DAY_OF_MONTH), 18, 0, 0);

			long curTime = calCurTime.getTimeInMillis();
			long alarmTime = calAlarmTime.getTimeInMillis();
			// At 14:30 the delay is 3.5 h, so the alarm fires today at 18:00. At 19:00 the
			// difference is -1 h, plus one day gives 23 h, which lands at 18:00 tomorrow. An exact
			// tie also rolls over to the next day.
			long delay = alarmTime > curTime ? alarmTime - curTime : alarmTime - curTime + AlarmManager.INTERVAL_DAY;

			PendingIntent pi = createAlarmIntent();
			// Repeats every two days (2 × INTERVAL_DAY) and wakes the device.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, curTime + delay, AlarmManager.INTERVAL_DAY * 2, pi);
		}
	}

	/**
	 * Same target class, action, extra and request code on every call, so the PendingIntent
	 * matches the one held by AlarmManager and cancel removes it.
	 */
	private PendingIntent createAlarmIntent() {
		Intent broadcastIntent = new Intent(context, TNSSurveyAlarmController.class);
		broadcastIntent.putExtra("ALARM_ID_FLAG", alarmId);
		broadcastIntent.setAction("SURVEY_CHECK_ACTION");
		return PendingIntent.getBroadcast(context, alarmId, broadcastIntent, 0);
	}

	public void cancelSurveyAlarm() {
		PendingIntent pi = createAlarmIntent();
		alarmManager.cancel(pi);
	}

	/**
	 * The action is non-null here because onReceive filters null and empty actions before calling.
	 */
	final void handleIntent(Intent intent){
		final String action = intent.getAction();
		if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
			surveyManager.onBootCompleted();
		}else {
			processSurveyRequest();
		}
	}
	
	/**
	 * The survey is marked notified only after the notification has been posted.
	 */
	private void processSurveyRequest() {
		if(surveyManager.isSurveyAvailable()) {
			showSurveyNotification();
			surveyManager.markSurveyNotified();
		}
	}

	/**
	 * Opens a survey page in the browser. The query carries the survey id, the installation's
	 * stored "UUID" and its object id. Empty or null survey text and title fall back to string
	 * resources.
	 */
	private void showSurveyNotification(){
		
		ParseInstallation install = ParseInstallation.getCurrentInstallation();
		
		String redirectUrl = "http://surveys.example/api/survey/request?surveyId="+surveyManager.survey.surveyId+"&uuid="+install.getString("UUID")+"&deviceId="+install.getObjectId()+"&app=TB";
		
		Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(redirectUrl));
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
		PendingIntent notificationPI = PendingIntent.getActivity(TallaTraApplication.instance, 0, browserIntent, PendingIntent.FLAG_ONE_SHOT);
		
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
		
		String description = surveyManager.survey.contentText != null && !surveyManager.survey.contentText.equalsIgnoreCase("") ? surveyManager.survey.contentText
				: context.getResources().getString(R.string.keep_bw_ad_free);
		String title = surveyManager.survey.title != null && !surveyManager.survey.title.equalsIgnoreCase("") ? surveyManager.survey.title
				: context.getResources().getString(R.string.help_bw);

		// The content text is the heading; the title is the line below it, shown whole when expanded.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(TallaTraApplication.instance)
								.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
								.setContentTitle(description)
								.setContentText(title)
								.setSmallIcon(R.drawable.notification_icon)
								.setLargeIcon(largeIcon)
								.setAutoCancel(true)
								.setContentIntent(notificationPI)
								.setDefaults(5);
		
		// Reusing alarmId as the notification id means a newer survey notification replaces the
		// one already shown.
		notificationManager = (NotificationManager) TallaTraApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(alarmId, notificationBuilder.build());
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		
		if ((intent != null) && (intent.getAction() != null) && !intent.getAction().equalsIgnoreCase("")) {
			// Runs directly on the main thread; otherwise the work is posted through the handler
			// wrapped in AlarmIntentRunnable.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				handleIntent(intent);
			} else {
				handler.post(new AlarmIntentRunnable(this, intent));
			}
		}
	}
}
