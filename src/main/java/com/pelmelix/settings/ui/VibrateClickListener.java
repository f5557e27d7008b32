/*
 * Handles taps on the vibrate toggle: it logs whether vibrate will be on afterward, disables the
 * holder, animates, and schedules a refresh, because toggleVibrate does not update the cached
 * ringer mode.
 */
package com.pelmelix.settings.ui;

import android.media.AudioManager;
import android.view.View;

class VibrateClickListener implements View.OnClickListener {

  final ToggleFragment screen;

  VibrateClickListener(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    screen.logger.logEventWithTwoParams("Toggles", "ToggleName", "Vibrate", "OnOff",
        Boolean.toString(screen.toggleHelper.state.ringerMode != AudioManager.RINGER_MODE_VIBRATE));

    screen.vibrateHolder.setClickable(false);
    screen.vibrateAnim.start();
    screen.scheduleVibrateRefresh();
    screen.toggleHelper.toggleVibrate();
  }
}
