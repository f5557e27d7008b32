package com.tallatra.toolbar;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.pelmelix.helpers.DeviceSettings;
import com.tallatra.service.AppLockService;

/**
 * The toolbar's toggles: those of DeviceSettings plus the ones only the toolbar has. Settings an
 * app may not switch itself (location, airplane mode, NFC) open their settings page, in a new task
 * as the toolbar has no activity.
 */
public class ToggleController extends DeviceSettings {
	private Context appContext;

	public ToggleController(Context applicationContext) {
		super(applicationContext);
		appContext = applicationContext;
	}

	private void openSettings(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * One brightness step from the device's current level and mode (see cycleBrightness).
	 */
	public void toggleBrightness() {
		getBrightnessMode();
		getBrightness();
		cycleBrightness();
		restoreBrightnessMode();
		saveBrightness();
	}

	public void toggleLocation() {
		openSettings(appContext, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public void toggleAirplaneMode() {
		openSettings(appContext, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
	}

	public void refreshAirplaneMode() {
		isAirplaneModeOn();
	}

	/**
	 * The toolbar's airplane button shows the state read again.
	 */
	public void notifyAirplaneModeChanged() {
		ToolbarManager.getInstance(appContext).refreshButton(8);
	}

	/**
	 * Mutes the ring volume, or unmutes it.
	 */
	public void toggleVolume() {
		AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_TOGGLE_MUTE, 0);
	}

	public void openVolumeSettings() {
		openSettings(appContext, Settings.ACTION_SOUND_SETTINGS);
	}

	public void toggleNfc(Context context) {
		openSettings(context, Settings.ACTION_NFC_SETTINGS);
	}

	public void updateRingerMode() {
		getRingerMode();
	}

	/**
	 * Starts the app lock, or stops it when it runs.
	 */
	public void toggleAppLock() {
		Intent lockService = new Intent(appContext, AppLockService.class);
		if (AppLockService.checkRunnable == null) {
			appContext.startService(lockService);
		} else {
			appContext.stopService(lockService);
		}
	}
}
