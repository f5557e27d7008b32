/*
 * Posted by MainThreadNotifier to its handler; marks the owner changed, then notifies its
 * observers with the captured data.
 */
package com.tallatra.notify;

class NotifyRunnable implements Runnable {

	final MainThreadNotifier owner;
	final Object data;

	NotifyRunnable(MainThreadNotifier owner, Object data) {
		this.owner = owner;
		this.data = data;

	}

	@Override
	public void run() {
		owner.setChanged();
		owner.notifyObservers(data);
	}

}
