/*
 * Callback interface with one no-argument method, onDismiss.
 */
package com.pelmelix.callbacks;

public interface DismissListener {
    public void onDismiss();
}
