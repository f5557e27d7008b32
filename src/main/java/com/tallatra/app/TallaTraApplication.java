/*
 * Process-wide startup. onCreate sets up the usage monitor, Parse, Fresco, the UI controller, push
 * channels, alarms and notifications, and publishes them through static fields that other classes
 * read directly. The order matters: utils must exist before initAppInsight runs, Parse must be
 * initialized before the installation is fetched, and controller must be created before its
 * methods are called.
 */
package com.tallatra.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.controller.NotificationMonitorController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.AppMonitorManager;
import com.pelmelix.utility.FlurryTracker;
import com.parse.Parse;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;

public class TallaTraApplication extends Application {

	public static TallaTraApplication instance;
	/**
	 * Set once in onCreate; it stays null if the controller constructor throws, because that
	 * exception is swallowed.
	 */
	public static TallaTraUiController controller;

	public static StorageCleaner monitor;
	public static DataUsageManager dataManager;
	public static AppMonitorManager utils;
	public static boolean initialized = false;
	/** Told when a home screen is shown; nothing in this version sets them. */
	public static HomeScreenListener homeScreenListener;
	public static HomeScreenListener homeScreenTracker;
	/**
	 * Toggled in onResume and onPause by fragments such as AppManagerFragment, to mark whether one
	 * of them is in the foreground.
	 */
	private boolean resumed = false;

	public void initAppInsight() {
		if ("TrueBooster".equalsIgnoreCase("TallaTra")) {
			M2AppInsight.setApiRoot("https://ingest.vendor.example/");
		}
		utils.initAppInsight(getResources().getString(R.string.appmonitor_key));
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(instance);
		// The preference defaults to false, so until the user accepts the terms, monitoring is not
		// started and no data is submitted.
		if (sp.getBoolean("acceptedTosAndPP", false) == true) {
			utils.startUsageMonitoring();
			M2AppInsight.setSubmitData(true);
		}
		else {
			M2AppInsight.setSubmitData(false);
		}
	}

	/**
	 * instance is set on construction: the manifest's receivers (TallaTraAlarmController) read it
	 * in their field initializers, and a host may create them before onCreate.
	 */
	public TallaTraApplication() {
		instance = this;
	}

	public interface HomeScreenListener {
		void onHomeScreenShown();
	}

	public void setResumed(boolean bool) {
		resumed = bool;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.v("TallaTraApplication","Store URL: "+getResources().getString(R.string.store_url));
		Log.v("TallaTraApplication","Variant: "+getResources().getString(R.string.variant));
		
		// This must run before initAppInsight below, which calls methods on utils.
		utils = AppMonitorManager.getInstance(getApplicationContext());

		// Parse has to be initialized before ParseInstallation.getCurrentInstallation is called
		// further down.
		Parse.initialize(this, getString(R.string.parse_application_id),
				getString(R.string.parse_client_key));
		ParseFacebookUtils.initialize(this);

		// Initialize Fresco
		Fresco.initialize(this);

		// Start M2AppInsight tracking
		initAppInsight();

		try {
			controller = new TallaTraUiController();
		}
		catch (Exception e) {

		}
		
		FlurryTracker.apiKey = getString(R.string.flurry_key);
		
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.put("buildVariation", "TrueBooster");
		installation.put("buildVariationStore", "GooglePlay");
		
		// The UUID is stored only when the controller returns one; the other installation fields
		// are always written.
		String uuid = controller.getDeviceGuid();
		if (uuid != null) {
			installation.put("UUID", uuid);
		}
		// The save runs asynchronously, so onCreate continues without waiting for the network.
		installation.saveInBackground();
		
		// On every launch, the notification setting decides between subscribing to push channels
		// and clearing existing subscriptions, which keeps the two in step.
		if (controller.enableNotifications(instance))
		{
			controller.registerPushChannels();
		}
		else
		{
			controller.resetPushSubscriptions();
		}
		
		//Initialize alarm manager
		TallaTraAlarmController.getInstance().initAlarms();
		
		//Cancel notifications
		NotificationMonitorController.getInstance().cancelNotifications();
		
		controller.loadTodayForegroundStats();

	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		controller.analytics.endSession(this);
	}

}
