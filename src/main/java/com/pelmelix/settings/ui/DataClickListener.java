/*
 * Handles taps on the mobile data toggle: it logs the state about to be set, starts the animation,
 * schedules a delayed screen refresh, and then toggles data.
 */
package com.pelmelix.settings.ui;

import android.os.Build;
import android.view.View;

class DataClickListener implements View.OnClickListener {

  final ToggleFragment screen;

  DataClickListener(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    screen.logger.logEventWithTwoParams("Toggles", "ToggleName", "Data", "OnOff",
        Boolean.toString(!screen.toggleHelper.state.mobileDataEnabled));

    if (Build.VERSION.SDK_INT >= 19) {
      screen.dataHolder.setClickable(false);
    }
    screen.dataAnim.start();
    screen.scheduleDelayedRefresh();
    screen.toggleHelper.toggleMobileData();
  }
}
