package com.pelmelix.callbacks;

/**
 * Single no-argument callback; receivers get no detail of what changed.
 */
public interface UpdateListener {

    public void onUpdate();
}
