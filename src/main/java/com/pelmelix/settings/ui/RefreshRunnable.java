/*
 * Re-reads the sync state, then recomputes the screen's drain score.
 */
package com.pelmelix.settings.ui;

class RefreshRunnable implements Runnable {

  final ToggleFragment screen;

  RefreshRunnable(ToggleFragment screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.updateSyncState();
    screen.computeDrainScore();
  }
}
