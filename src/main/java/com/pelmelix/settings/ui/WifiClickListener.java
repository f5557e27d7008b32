/*
 * Handles taps on the Wi-Fi toggle: it logs the inverse of the cached state, disables the holder,
 * animates, and toggles Wi-Fi from the live state.
 */
package com.pelmelix.settings.ui;

import android.view.View;

class WifiClickListener implements View.OnClickListener {

  final ToggleFragment screen;

  WifiClickListener(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    screen.logger.logEventWithTwoParams("Toggles", "ToggleName", "WiFi", "OnOff",
        Boolean.toString(!screen.toggleHelper.state.wifiEnabled));

    screen.wifiHolder.setClickable(false);
    screen.wifiAnim.start();
    screen.toggleHelper.toggleWifi();
  }
}
