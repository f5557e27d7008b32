package com.pelmelix.settings.ui;

// updates the vibrate state when run by the handler
class BluetoothPollRunnable implements Runnable {

  final BluetoothPollTask task;

  BluetoothPollRunnable(BluetoothPollTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    // Only the state is re-read here; views are not redrawn.
    task.screen.updateVibrateState();
  }
}
