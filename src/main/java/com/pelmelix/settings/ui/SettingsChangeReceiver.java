/*
 * Routes system broadcasts to the screen's refresh methods by comparing the action
 * case-insensitively with the action strings the screen holds. Only the first matching branch
 * runs; each one refreshes the affected toggle states and then recomputes the drain score.
 * Unmatched actions and a null intent do nothing.
 */
package com.pelmelix.settings.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class SettingsChangeReceiver extends BroadcastReceiver {

  final ToggleFragment screen;

  SettingsChangeReceiver(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      if (intent.getAction().equalsIgnoreCase(screen.airplaneAction)) {
        screen.updateAirplaneState();
        screen.computeDrainScore();
      } else if (intent.getAction().equalsIgnoreCase(screen.locationAction)) {
        screen.updateGpsState();
        screen.computeDrainScore();
      } else if (intent.getAction().equalsIgnoreCase(screen.bluetoothAction)) {
        screen.updateBluetoothState();
        screen.computeDrainScore();
      } else if (intent.getAction().equalsIgnoreCase(screen.wifiAction)) {
        screen.updateWifiState();
        screen.computeDrainScore();
      } else if (intent.getAction().equalsIgnoreCase(screen.ringerAction)) {
        // A ringer change refreshes both the vibrate toggle and the ringer volume.
        screen.updateVibrateState();
        screen.refreshRingerVolume();
        screen.computeDrainScore();
      } else if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
        // A connectivity change can come from Wi-Fi or mobile data, so both are refreshed.
        screen.updateWifiState();
        screen.updateDataState();
        screen.computeDrainScore();
      } else if (intent.getAction().equalsIgnoreCase(screen.phoneAction)) {
        screen.updateDataState();
        screen.computeDrainScore();
      }
    }
  }
}
