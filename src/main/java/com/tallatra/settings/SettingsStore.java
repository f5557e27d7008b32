package com.tallatra.settings;

import com.tallatra.app.TallaTraApplication;

/**
 * Display values the survey screens scale their layouts by.
 */
public class SettingsStore {

	private static SettingsStore instance;

	public static SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	/** The screen's density in dots per inch. */
	public int getDpi() {
		return TallaTraApplication.instance.getResources().getDisplayMetrics().densityDpi;
	}
}
