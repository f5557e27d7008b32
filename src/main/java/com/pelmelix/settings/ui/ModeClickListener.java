/*
 * Flips sleepSaveEnabled in the shared settings state and mirrors it on screen, using frame 1 and
 * the on color when enabled and frame 0 and the off color when disabled; no system setting is
 * written.
 */
package com.pelmelix.settings.ui;

import android.view.View;

class ModeClickListener implements View.OnClickListener {

  final ToggleFragment screen;

  ModeClickListener(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    if (screen.toggleHelper.state.sleepSaveEnabled) {
      screen.sleepSaveAnim.selectDrawable(0);
      screen.sleepSaveLabel.setTextColor(screen.colorOff);
      screen.toggleHelper.state.sleepSaveEnabled = false;
    } else {
      screen.sleepSaveAnim.selectDrawable(1);
      screen.sleepSaveLabel.setTextColor(screen.colorOn);
      screen.toggleHelper.state.sleepSaveEnabled = true;
    }
  }
}
