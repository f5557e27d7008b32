/*
 * Shows eight notification switches and keeps each one as a boolean flag in the default shared
 * preferences. onCreate finds the switches, and restoreSwitchStates copies each stored flag into
 * its switch, treating an absent key as false. Each click handler reads its flag, writes the
 * opposite value through the shared editor, sets its switch to match and commits. The stored flag,
 * not the switch's current visual state, therefore decides the new value. Both the preferences and
 * the editor are built when the object is constructed, from the application-wide instance field
 * rather than from this activity.
 */
package com.tallatra.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

public class NotificationsActivity extends AppCompatActivity {
	private Context context;

	private TallaTraUiController tracker;
	private View container;

	private SwitchCompat lowBatterySwitch;
	private SwitchCompat batteryDrainSwitch;
	private SwitchCompat dataUsageSwitch;
	private SwitchCompat dataOverageSwitch;
	private SwitchCompat batterySpikeSwitch;
	private SwitchCompat backgroundBatterySwitch;
	private SwitchCompat backgroundDataSwitch;
	private SwitchCompat storageUsageSwitch;

	/**
	 * Resolved during construction, before onCreate runs, so TallaTraApplication.instance must
	 * already be set when this activity is created.
	 */
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TallaTraApplication.instance);
	/**
	 * One editor is shared by all eight handlers. Each handler commits straight after its put, so
	 * no change is left waiting in the editor.
	 */
	SharedPreferences.Editor editor = prefs.edit();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes ahead of
		// setContentView.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_layout);

		context = this;

		container = findViewById(R.id.notifications_container);

		tracker = TallaTraUiController.getInstance();
		tracker.setupFragmentActionBar(this, "Notifications");
		// Scales the whole notifications container once, before the switches are looked up.
		TallaTraUiController.getInstance().scaleView(container);

		lowBatterySwitch = (SwitchCompat) findViewById(R.id.low_battery_switch);
		batteryDrainSwitch = (SwitchCompat) findViewById(R.id.battery_drain_switch);
		dataUsageSwitch = (SwitchCompat) findViewById(R.id.data_usage_switch);
		dataOverageSwitch = (SwitchCompat) findViewById(R.id.data_overage_switch);
		batterySpikeSwitch = (SwitchCompat) findViewById(R.id.battery_spike_switch);
		backgroundBatterySwitch = (SwitchCompat) findViewById(R.id.background_battery_switch);
		backgroundDataSwitch = (SwitchCompat) findViewById(R.id.background_data_switch);
		storageUsageSwitch = (SwitchCompat) findViewById(R.id.storage_usage_switch);

		// Must run after all eight findViewById calls, because it dereferences every switch field.
		restoreSwitchStates();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has begun finishing, and replaces the default exit
		// transition with a system fade in and fade out.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	// Restores previous switch states found in SharedPreferences
	private void restoreSwitchStates() {
		// Each key here must match the key used by the corresponding handler below, or a toggle
		// would not survive a restart.
		lowBatterySwitch.setChecked(prefs.getBoolean("BATTERY_PERCENT_NOTIFICATION", false));
		batteryDrainSwitch.setChecked(prefs.getBoolean("HIGH_BATTERY_DRAIN_NOTIFICATION", false));
		dataUsageSwitch.setChecked(prefs.getBoolean("DATA_USAGE_NOTIFICATION", false));
		dataOverageSwitch.setChecked(prefs.getBoolean("DATA_OVERAGE_NOTIFICATION", false));
		batterySpikeSwitch.setChecked(prefs.getBoolean("BATTERY_TEMP_SPIKE_NOTIFICATION", false));
		backgroundBatterySwitch.setChecked(prefs.getBoolean("BACKGROUND_BATTERY_USAGE_NOTIFICATION", false));
		backgroundDataSwitch.setChecked(prefs.getBoolean("DATA_BACKGROUND_NOTIFICATION", false));
		storageUsageSwitch.setChecked(prefs.getBoolean("STORAGE_CAPACITY_NOTIFICATION", false));
	}

	// Notification toggle handlers below
	public void lowBatteryNotification(View v) {
		// The View argument is not read. If the stored flag is true, the switch is unchecked and
		// false is stored. On a first tap with no key stored, getBoolean returns false, so the
		// switch is checked and true is stored.
		if(prefs.getBoolean("BATTERY_PERCENT_NOTIFICATION", false)) {
			lowBatterySwitch.setChecked(false);
			editor.putBoolean("BATTERY_PERCENT_NOTIFICATION", false);
		} else {
			lowBatterySwitch.setChecked(true);
			editor.putBoolean("BATTERY_PERCENT_NOTIFICATION", true);
		}
		// commit writes synchronously, so the flag is on disk before the next handler reads it
		// back through prefs.
		editor.commit();
	}

	public void batteryDrainNotification(View v) {
		// Same flip as lowBatteryNotification, applied to the high battery drain key.
		if(prefs.getBoolean("HIGH_BATTERY_DRAIN_NOTIFICATION", false)) {
			batteryDrainSwitch.setChecked(false);
			editor.putBoolean("HIGH_BATTERY_DRAIN_NOTIFICATION", false);
		} else {
			batteryDrainSwitch.setChecked(true);
			editor.putBoolean("HIGH_BATTERY_DRAIN_NOTIFICATION", true);
		}
		editor.commit();
	}

	public void dataUsageNotification(View v) {
		// Same flip applied to the data usage key.
		if(prefs.getBoolean("DATA_USAGE_NOTIFICATION", false)) {
			dataUsageSwitch.setChecked(false);
			editor.putBoolean("DATA_USAGE_NOTIFICATION", false);
		} else {
			dataUsageSwitch.setChecked(true);
			editor.putBoolean("DATA_USAGE_NOTIFICATION", true);
		}
		editor.commit();
	}

	public void dataOverageNotification(View v) {
		// Same flip applied to the data overage key.
		if(prefs.getBoolean("DATA_OVERAGE_NOTIFICATION", false)) {
			dataOverageSwitch.setChecked(false);
			editor.putBoolean("DATA_OVERAGE_NOTIFICATION", false);
		} else {
			dataOverageSwitch.setChecked(true);
			editor.putBoolean("DATA_OVERAGE_NOTIFICATION", true);
		}
		editor.commit();
	}

	public void batterySpikeNotification(View v) {
		// Uses the temperature spike key, paired with the battery spike switch.
		if(prefs.getBoolean("BATTERY_TEMP_SPIKE_NOTIFICATION", false)) {
			batterySpikeSwitch.setChecked(false);
			editor.putBoolean("BATTERY_TEMP_SPIKE_NOTIFICATION", false);
		} else {
			batterySpikeSwitch.setChecked(true);
			editor.putBoolean("BATTERY_TEMP_SPIKE_NOTIFICATION", true);
		}
		editor.commit();
	}

	public void backgroundBatteryNotification(View v) {
		// Same flip applied to the background battery usage key.
		if(prefs.getBoolean("BACKGROUND_BATTERY_USAGE_NOTIFICATION", false)) {
			backgroundBatterySwitch.setChecked(false);
			editor.putBoolean("BACKGROUND_BATTERY_USAGE_NOTIFICATION", false);
		} else {
			backgroundBatterySwitch.setChecked(true);
			editor.putBoolean("BACKGROUND_BATTERY_USAGE_NOTIFICATION", true);
		}
		editor.commit();
	}

	public void backgroundDataNotification(View v) {
		// The key begins with DATA_ rather than BACKGROUND_, which matches the key
		// restoreSwitchStates reads for this switch.
		if(prefs.getBoolean("DATA_BACKGROUND_NOTIFICATION", false)) {
			backgroundDataSwitch.setChecked(false);
			editor.putBoolean("DATA_BACKGROUND_NOTIFICATION", false);
		} else {
			backgroundDataSwitch.setChecked(true);
			editor.putBoolean("DATA_BACKGROUND_NOTIFICATION", true);
		}
		editor.commit();
	}

	public void storageUsageNotification(View v) {
		// Same flip applied to the storage capacity key, the last of the eight switches.
		if(prefs.getBoolean("STORAGE_CAPACITY_NOTIFICATION", false)) {
			storageUsageSwitch.setChecked(false);
			editor.putBoolean("STORAGE_CAPACITY_NOTIFICATION", false);
		} else {
			storageUsageSwitch.setChecked(true);
			editor.putBoolean("STORAGE_CAPACITY_NOTIFICATION", true);
		}
		editor.commit();
	}
}
