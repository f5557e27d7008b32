package com.pelmelix.metricreportslibrary.listeners;

/**
 * Implemented by components that must follow a change of resource mode.
 */
public interface ModeChangeListener{

    /***
     * Runs when the mode changes
     * @param mode the resource mode to set fragments to
     */
    void onModeChanged(int mode);
}
