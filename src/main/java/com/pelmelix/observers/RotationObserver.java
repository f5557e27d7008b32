/*
 * Forwards every content change this observer receives to a RotationListener, delivered on the
 * given Handler's thread.
 */
package com.pelmelix.observers;

import android.database.ContentObserver;
import android.os.Handler;

public class RotationObserver extends ContentObserver {

    private RotationListener listener;

    public RotationObserver(Handler handler, RotationListener listener) {
        super(handler);

        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The listener runs before the default handling.
        listener.onRotationChanged();

        super.onChange(selfChange);
    }
}
