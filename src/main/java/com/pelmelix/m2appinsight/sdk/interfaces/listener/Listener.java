package com.pelmelix.m2appinsight.sdk.interfaces.listener;

/**
 * Common type of every SDK listener; the controller sorts a registered listener into the lists of
 * the interfaces it implements.
 */
public interface Listener {
}
