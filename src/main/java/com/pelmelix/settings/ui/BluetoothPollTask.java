package com.pelmelix.settings.ui;

import java.util.TimerTask;

// posts a vibrate state update through the screen's handler
class BluetoothPollTask extends TimerTask {

  final ToggleFragment screen;

  BluetoothPollTask(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    // Runs on the Timer thread; the post hands the update to the handler.
    screen.handler.post(new BluetoothPollRunnable(this));
  }
}
