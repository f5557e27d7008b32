/*
 * Each timer tick posts a PollRunnable through the screen's handler instead of updating from the
 * timer thread.
 */
package com.pelmelix.settings.ui;

import java.util.TimerTask;

class PollTask extends TimerTask {

  final ToggleFragment screen;

  PollTask(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.handler.post(new PollRunnable(this));
  }
}
