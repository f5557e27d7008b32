package com.pelmelix.devicemonitorlibrary.callback;

/**
 * Notifies boolean changes
 */
public interface StateCallback {
    /**
     * Receives the new value each time the boolean state changes.
     */
    void onStateChanged(boolean state);
}
