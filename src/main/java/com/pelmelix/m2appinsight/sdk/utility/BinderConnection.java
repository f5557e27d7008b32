package com.pelmelix.m2appinsight.sdk.utility;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands the IBinder from onServiceConnected to a single thread blocked in takeBinder; the queue
 * holds at most one binder.
 */
final class BinderConnection implements ServiceConnection {
	// boolean of whether or not a Binder return value
	// has already been pulled from the BinderConnection
	boolean		started		= false;
	private final LinkedBlockingQueue<IBinder>	binderQueue	= new LinkedBlockingQueue<IBinder>(1);

	/***
	 * Pulls out the Binder return value from the binderQueue once it becomes
	 * available.
	 * 
	 * This function is blocked until the Binder return value becomes available.
	 */
	public IBinder takeBinder() throws InterruptedException {
		// Only one take is allowed per connection; a second call throws even while the first is
		// still waiting.
		if (started) {
			throw new IllegalStateException();
		}
		started = true;
		return binderQueue.take();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			// Blocks if a binder is already queued, since the queue capacity is 1.
			binderQueue.put(service);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
