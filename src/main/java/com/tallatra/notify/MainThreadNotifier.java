package com.tallatra.notify;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * Observable singleton that always notifies its observers on the main thread, posting the
 * notification there when it is called from another thread.
 */
public class MainThreadNotifier extends Observable {

	/**
	 * Set by the first constructed instance; any later construction throws, so only one instance
	 * exists.
	 */
	private static MainThreadNotifier instance;

	Handler handler;

	public MainThreadNotifier() throws Exception {
		// A no-argument Handler binds to the constructing thread's looper, so the first instance
		// must be created on the main thread.
		handler = new Handler();

		if (instance != null) {
			throw new Exception("This is a singleton.  Only one instance should be created.");
		}

		instance = this;
	}

	/**
	 * If construction throws, the exception is swallowed and null is returned.
	 */
	public static MainThreadNotifier getInstance() {
		if (instance == null) {
			try {
				instance = new MainThreadNotifier();
			} catch (Exception e) {

			}
		}
		return instance;
	}

	public void postNotification(Object data) {
		// Main-thread callers notify synchronously; other threads post the notification to the
		// handler.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			setChanged();
			notifyObservers(data);
		} else {
			handler.post(new NotifyRunnable(this, data));
		}
	}

	/** Redeclared here so that NotifyRunnable in this package may call it. */
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

}
