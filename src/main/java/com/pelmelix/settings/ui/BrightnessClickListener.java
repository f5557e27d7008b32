/*
 * Handles taps on the brightness toggle: it logs the current level, then, when writing system
 * settings is allowed, steps the brightness and writes both mode and level. On API 23 and later
 * without that permission, it opens the permission screen and notifies the host listener instead
 * of changing anything.
 */
package com.pelmelix.settings.ui;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class BrightnessClickListener implements View.OnClickListener {

  final ToggleFragment screen;

  BrightnessClickListener(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    // Logged before cycling, so the value recorded is the brightness before this tap.
    screen.logger.logEventWithTwoParams("Toggles", "ToggleName", "Brightness",
        "BrightnessPercent", Float.toString(screen.toggleHelper.state.brightness));

    if (Build.VERSION.SDK_INT < 23) {
      screen.brightnessHolder.setClickable(false);
      screen.brightnessAnim.start();
      // Order matters: cycleBrightness only changes the cache, restoreBrightnessMode writes the
      // chosen mode, and saveBrightness writes the level.
      screen.toggleHelper.cycleBrightness();
      screen.toggleHelper.restoreBrightnessMode();
      screen.toggleHelper.saveBrightness();
    } else {
      // we need to see if the permission has been granted to access system
      // settings
      if (Settings.System.canWrite(screen.getActivity())) {
        // if it is granted
        screen.brightnessHolder.setClickable(false);
        screen.brightnessAnim.start();
        screen.toggleHelper.cycleBrightness();
        screen.toggleHelper.restoreBrightnessMode();
        screen.toggleHelper.saveBrightness();
      } else {
        // if not, redirect user to settings page
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        screen.getActivity().startActivity(intent);

        if (screen.host != null) {
          screen.host.onSettingChanged();
        }
      }
    }
  }
}
