package com.pelmelix.utility.listener;

/**
 * Told when the app's setup is complete; nothing in this version tells it yet.
 */
public interface SetupCompleteListener {
	public void onSetupComplete();
}
