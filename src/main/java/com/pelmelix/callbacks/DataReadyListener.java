/*
 * Callback interface with one no-argument method, onDataReady.
 */
package com.pelmelix.callbacks;

public interface DataReadyListener {
    public void onDataReady();
}
