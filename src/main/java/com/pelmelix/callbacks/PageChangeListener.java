/*
 * Callback interface with one no-argument method, onPageChanged.
 */
package com.pelmelix.callbacks;

public interface PageChangeListener {
    public void onPageChanged();
}
