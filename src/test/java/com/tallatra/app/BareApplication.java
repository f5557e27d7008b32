package com.tallatra.app;

/**
 * The library tests' application: the manifest's TallaTraApplication without its start-up work.
 * Robolectric builds the manifest's receivers with the application, and TallaTraAlarmController
 * reads TallaTraApplication.instance when it is built.
 */
public class BareApplication extends TallaTraApplication {
	@Override
	public void onCreate() {
	}

	@Override
	public void onTerminate() {
	}
}
