/*
 * Holds one application version's activity over a time window, with a type, status and average
 * value, through getters and setters. The no-argument constructor sets type to -1 and appId to 0.
 * The full constructor never assigns type, so it stays at Java's default of 0, and it sets status
 * to 0. extraTime is public and has no accessor.
 */
package com.pelmelix.m2appinsight.sdk.vo;

public class MonitoringRecord {
	int type;
	Long appId;
	String packageName;
	String versionName;
	int versionCode;
	long startTime = 0;
	long endTime = 0;
	int status = 0;
    public long extraTime;

	double averageValue;

	public MonitoringRecord() {
		// -1 here means no type set; records made with the full constructor start at 0 instead.
		type = -1;
		appId = 0L;
		packageName = "";
		versionName = "";
		versionCode = 0;
		startTime = 0;
		endTime = 0;
		status = 0;

		averageValue = 0;
	}

	public Long getAppId() {
		return appId;
	}

	/**
	 * versionName is stored before versionCode, although the arguments come in the opposite order.
	 */
	public MonitoringRecord(Long appId, String packageName, int versionCode, String versionName, long startTime, long endTime, double averageValue) {
		this.appId = appId;
		this.packageName = packageName;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.startTime = startTime;
		this.endTime = endTime;

		this.status = 0;

		this.averageValue = averageValue;

	}

	public void setAverageValue(double averageValue) {
		this.averageValue = averageValue;
	}

	public void setType(int i) {
		type = i;
	}

	public void setStartTime(long aStartTime) {
		startTime = aStartTime;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setEndTime(long aEndTime) {
		endTime = aEndTime;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setStatus(int i) {
		status = i;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public double getAverageValue() {
		return averageValue;
	}
}
