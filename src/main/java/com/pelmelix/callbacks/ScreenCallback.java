/*
 * Callback interface with two no-argument methods, onShow and onHide.
 */
package com.pelmelix.callbacks;

public interface ScreenCallback {
    public void onShow();

    public void onHide();
}
