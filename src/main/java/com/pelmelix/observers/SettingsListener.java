/*
 * Callbacks made by SettingsObserver, one when self-notification is queried, one per change.
 */
package com.pelmelix.observers;

public interface SettingsListener {
    public void onSelfNotification();
    public void onSettingsChanged();
}
