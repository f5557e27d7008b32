package com.pelmelix.devicemonitorlibrary.callback;

/**
 * Implemented by the activity hosting the battery screen; its boost button and apps-running row
 * ask it to start a boost.
 */
public interface TaskCallback {
    void openBoost();
}
