package com.tallatra.toolbar;

import android.content.Context;

import com.tallatra.controller.TallaTraUiController;

/**
 * The notification toolbar's actions (ToolbarListenerService, ToolbarListenerActivity): the
 * toggles its buttons switch, the state each button shows and the record of the buttons used.
 */
public class ToolbarManager {
	private static ToolbarManager instance = null;

	private ToggleController toggleController;

	private ToolbarManager(Context context) {
		toggleController = new ToggleController(context.getApplicationContext());
	}

	public static synchronized ToolbarManager getInstance(Context context) {
		if (instance == null) {
			instance = new ToolbarManager(context);
		}
		return instance;
	}

	public ToggleController getToggleController() {
		return toggleController;
	}

	/**
	 * Logs the toolbar button used, by its type.
	 */
	public void recordAction(int type) {
		TallaTraUiController.getInstance().analytics.logEventWithParam("Toolbar", "Action", Integer.toString(type));
	}

	/**
	 * Reads again the state the button shows: wifi (6), location (7), airplane mode (8) or
	 * bluetooth (12). Other types show no state.
	 */
	public void refreshButton(int type) {
		switch (type) {
		case 6:
			toggleController.isWifiEnabled();
			break;
		case 7:
			toggleController.isGpsEnabled();
			break;
		case 8:
			toggleController.isAirplaneModeOn();
			break;
		case 12:
			toggleController.isBluetoothEnabled();
			break;
		}
	}
}
