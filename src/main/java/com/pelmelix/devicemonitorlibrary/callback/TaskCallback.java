package com.pelmelix.devicemonitorlibrary.callback;

/**
 * A single no-argument signal that some piece of work has completed.
 */
public interface TaskCallback {
    void onFinished();
}
