/*
 * Provides one process-wide Observable whose notifications reach observers on the main thread.
 * notifyOnMainThread notifies directly when already on that thread, and otherwise posts a
 * NotifyRunnable to its Handler. mapStatusCode is a separate static helper.
 */
package com.pelmelix.devicemonitorlibrary.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

public class MainThreadObservable extends Observable
{
	static private MainThreadObservable instance;
	/**
	 * Handler() binds to the looper of the thread that constructs this object, and posted
	 * runnables run there.
	 */
	Handler handler = new Handler();

	// Maps a status code to one of the groups 0 to 9
	public static int mapStatusCode(int status) {
		// Example: 25 falls in 23 to 28 and maps to 4, and 17 maps to 7; any unlisted value, such
		// as 30 or a negative number, maps to 9.
		if (status == 0) {
			return 0;
		} else if (status == 2) {
			return 1;
		} else if (status == 15) {
			return 2;
		} else if (status == 7 || status == 8 || status == 29) {
			return 3;
		} else if (status >= 23 && status <= 28) {
			return 4;
		} else if (status == 4 || status == 6 || status == 21) {
			return 5;
		} else if (status == 1 || status == 5 || status == 9 || status == 10 || status == 11
				|| status == 14 || status == 18) {
			return 6;
		} else if (status == 17) {
			return 7;
		} else if (status == 3 || status == 12 || status == 13 || status == 16 || status == 19
				|| status == 20 || status == 22) {
			return 8;
		} else {
			return 9;
		}
	}


	public static MainThreadObservable getInstance() {
		if (instance == null) {
			try {
				instance = new MainThreadObservable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public MainThreadObservable() throws Exception {
		if (instance != null) {
			throw new Exception("This is a singleton.  Only one instance should be created.");
		} else {
			instance = this;
		}
	}

	// Re-declared so that NotifyRunnable in this package may call it.
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	public void notifyOnMainThread(Object o) {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			// The changed flag must be set first, because Observable.notifyObservers does nothing
			// while it is clear.
			this.setChanged();
			this.notifyObservers(o);
		} else {
			handler.post(new NotifyRunnable(this, o));
		}
	}
}
