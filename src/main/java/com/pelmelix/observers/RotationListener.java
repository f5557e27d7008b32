/*
 * Callback that RotationObserver invokes on each content change it receives.
 */
package com.pelmelix.observers;

public interface RotationListener {
    public void onRotationChanged();
}
