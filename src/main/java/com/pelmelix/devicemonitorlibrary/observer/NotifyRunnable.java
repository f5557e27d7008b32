/*
 * Carries one payload; when the Handler runs it, it marks the observable changed and notifies its
 * observers.
 */
package com.pelmelix.devicemonitorlibrary.observer;

class NotifyRunnable implements Runnable {
    final MainThreadObservable notifier;
    final Object data;

    NotifyRunnable(MainThreadObservable observer, Object data) {
        notifier = observer;
        this.data = data;
    }

    @Override
    public void run() {
        notifier.setChanged();
        notifier.notifyObservers(data);
    }
}
