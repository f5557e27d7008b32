/*
 * Refreshes the screen's mobile data state when the handler runs it.
 */
package com.pelmelix.settings.ui;

class PollRunnable implements Runnable {

  final PollTask task;

  PollRunnable(PollTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.screen.updateDataState();
  }
}
