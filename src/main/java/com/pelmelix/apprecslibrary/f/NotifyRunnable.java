/*
 * A deferred post that sets the bus's changed flag and then notifies its observers with the stored
 * payload.
 */
package com.pelmelix.apprecslibrary.f;

class NotifyRunnable implements Runnable {
  final EventBus bus;
  final Object payload;

  NotifyRunnable(final EventBus bus, final Object payload) {
    this.bus = bus;
    this.payload = payload;
  }

  @Override
  public void run() {
    bus.setChanged();
    bus.notifyObservers(payload);
  }
}
