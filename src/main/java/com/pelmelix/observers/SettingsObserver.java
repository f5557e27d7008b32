/*
 * Relays content changes to a SettingsListener; the registration decides which URIs reach it.
 */
package com.pelmelix.observers;

import android.database.ContentObserver;
import android.os.Handler;

public class SettingsObserver extends ContentObserver {

    private SettingsListener listener;

    public SettingsObserver(Handler handler, SettingsListener listener) {
        super(handler);

        this.listener = listener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Notifies the listener each time the framework asks, then keeps the default answer, which
        // is false.
        listener.onSelfNotification();

        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Runs on the Handler passed to the constructor.
        listener.onSettingsChanged();

        super.onChange(selfChange);
    }
}
