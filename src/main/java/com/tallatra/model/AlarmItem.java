package com.tallatra.model;

/**
 * One scheduled alarm, stored as JSON by TallaTraAlarmController. A boost alarm boosts when it
 * fires; any other alarm cleans what its cache, residual and APK flags choose. The id is also the
 * PendingIntent request code and the notification id, so two items are equal when their ids are.
 */
public class AlarmItem {
	public int id;
	public String title;
	public String message;
	public String displayName;
	public boolean enabled;
	public boolean boostAlarm;
	public int hour;
	public int minute;
	public boolean mondayEnabled;
	public boolean tuesdayEnabled;
	public boolean wednesdayEnabled;
	public boolean thursdayEnabled;
	public boolean fridayEnabled;
	public boolean saturdayEnabled;
	public boolean sundayEnabled;
	public boolean cacheEnabled;
	public boolean residualEnabled;
	public boolean apkEnabled;
	public long lastShownTime;

	@Override
	public boolean equals(Object o) {
		return o instanceof AlarmItem && ((AlarmItem) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
