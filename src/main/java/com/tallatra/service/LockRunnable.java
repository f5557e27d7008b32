package com.tallatra.service;

import android.content.Intent;

import com.tallatra.activity.LockScreen;

/**
 * AppLockService's poll, every 750 ms: when an app other than this one comes to the foreground,
 * the lock screen opens over it. Once unlocked, that app stays open until another one comes to
 * the foreground. "null" means the foreground app is unknown.
 */
class LockRunnable implements Runnable {
	final AppLockService service;
	String lockedPackage = null;

	LockRunnable(AppLockService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String foregroundPackage = service.getForegroundPackage();
		if (!foregroundPackage.equals("null") && !foregroundPackage.equals(service.getPackageName())
				&& !foregroundPackage.equals(lockedPackage)) {
			lockedPackage = foregroundPackage;
			Intent lockIntent = new Intent(service, LockScreen.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(lockIntent);
		}
		service.handler.postDelayed(this, 750);
	}
}
