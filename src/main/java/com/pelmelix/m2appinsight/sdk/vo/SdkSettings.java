/*
 * Keeps the SDK's options and stores them in the private SharedPreferences file "SDKSettings".
 * saveSettings writes every field, and loadSettings reads each back with defaults equal to the
 * field initializers. As a result, loading from an empty file gives the same values as a new
 * object. clearSettings erases the stored file only and does not reset the fields in memory.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unused")
public class SdkSettings {

	public boolean runMonitoringService = true;

	public String deviceName = "";

	public int flaggingSensitivityMultiplier = 1;
	/**
	 * Set once the installed applications have been scanned for the first time.
	 */
	public boolean initialSetupComplete = false;

    public boolean canIncludeManufacturerApps = false;
    public boolean canMonitorGlobalStats = false;
    public boolean purgedDatabase = false;
    
	/**
	 * Constructor.
	 */
	public SdkSettings() {

	}

	/**
	 * Method to erase all device settings.
	 */
    public void clearSettings(Context context) {
        SharedPreferences linksPreference = context.getSharedPreferences("SDKSettings",
                Context.MODE_PRIVATE);
        // The fields of this object are untouched, so a later saveSettings writes them back.
        linksPreference.edit().clear().commit();
    }

    /**
	 * Method to save all device settings to the context parameter.
	 */
    public void saveSettings(Context context) {
        SharedPreferences linksPreference = context.getSharedPreferences("SDKSettings",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = linksPreference.edit();

		// Each key here must match the key read in loadSettings; a mismatch makes the load fall
		// back to its default.
		prefEditor.putBoolean("runMonitoringService", runMonitoringService);
		prefEditor.putString("deviceName", deviceName);
		prefEditor.putBoolean("initialSetupComplete", initialSetupComplete);
		prefEditor.putBoolean("canIncludeManufacturerApps", canIncludeManufacturerApps);
        prefEditor.putBoolean("canMonitorGlobalStats", canMonitorGlobalStats);
        prefEditor.putBoolean("purgedDatabase", purgedDatabase);
		prefEditor.putInt("flaggingSensitivityMultiplier",
				flaggingSensitivityMultiplier);
		// commit writes synchronously and returns whether it succeeded; the result is ignored.
		prefEditor.commit();
	}

	/**
	 * Method to load all device settings from the context parameter.
	 */
    public void loadSettings(Context context) {
        SharedPreferences linksPreference = context.getSharedPreferences("SDKSettings",
                Context.MODE_PRIVATE);

		// A missing key yields the same default as the field initializer, for example true for
		// runMonitoringService and 1 for flaggingSensitivityMultiplier.
		runMonitoringService = linksPreference.getBoolean(
				"runMonitoringService", true);
		deviceName = linksPreference.getString("deviceName", "");
		initialSetupComplete = linksPreference.getBoolean("initialSetupComplete",
				false);
        canIncludeManufacturerApps = linksPreference.getBoolean("canIncludeManufacturerApps", false);
        canMonitorGlobalStats = linksPreference.getBoolean("canMonitorGlobalStats", false);
        purgedDatabase = linksPreference.getBoolean("purgedDatabase", false);
		flaggingSensitivityMultiplier = linksPreference.getInt(
				"flaggingSensitivityMultiplier", 1);
	}
}
