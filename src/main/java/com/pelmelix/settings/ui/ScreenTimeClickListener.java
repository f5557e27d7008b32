/*
 * Handles taps on the screen timeout toggle: it logs the current timeout, then, when writing
 * system settings is allowed, advances the timeout to its next step and writes it. On API 23 and
 * later without that permission, it opens the permission screen and notifies the host listener
 * instead.
 */
package com.pelmelix.settings.ui;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class ScreenTimeClickListener implements View.OnClickListener {

  final ToggleFragment screen;

  ScreenTimeClickListener(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    // Logged before cycling, so the value recorded is the timeout in ms before this tap.
    screen.logger.logEventWithTwoParams("Toggles", "ToggleName", "ScreenTime", "ScreenTime",
        Long.toString(screen.toggleHelper.state.screenTimeout));

    if (Build.VERSION.SDK_INT < 23) {
      screen.screentimeHolder.setClickable(false);
      screen.screentimeAnim.start();
      // cycleScreenTimeout only changes the cache, so saveScreenTimeout must follow to write it.
      screen.toggleHelper.cycleScreenTimeout();
      screen.toggleHelper.saveScreenTimeout();
    } else {
      // we need to see if the permission has been granted to access system
      // settings
      if (Settings.System.canWrite(screen.getActivity())) {
        // if it is granted
        screen.screentimeHolder.setClickable(false);
        screen.screentimeAnim.start();
        screen.toggleHelper.cycleScreenTimeout();
        screen.toggleHelper.saveScreenTimeout();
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
