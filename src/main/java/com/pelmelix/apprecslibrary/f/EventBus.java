/*
 * A single process-wide Observable that hands each posted payload to its observers. A post made on
 * the main thread notifies observers at once, and a post from any other thread is queued as a
 * NotifyRunnable on a Handler. getInstance creates the instance lazily, and the constructor throws
 * if one already exists.
 */
package com.pelmelix.apprecslibrary.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

public class EventBus extends Observable {
  private static EventBus instance;
  /**
   * A Handler built with no looper argument is bound to the looper of the thread that constructs
   * the bus, so off-thread posts run there.
   */
  Handler handler = new Handler();

  public EventBus(final Context context) throws Exception {
    if (EventBus.instance != null) {
      throw new Exception("This is a singleton.  Only one instance should be created.");
    }

    EventBus.instance = this;
  }

  public static EventBus getInstance(Context context) {
    try {
      if (EventBus.instance == null) {
        EventBus.instance = new EventBus(context);
      }
      return EventBus.instance;
    } catch (final Exception e) {
      e.printStackTrace();
    }
    // Reached only when construction threw, so callers can get null here.
    return null;
  }

  // Re-declared so that NotifyRunnable in this package may call it.
  @Override
  protected synchronized void setChanged() {
    super.setChanged();
  }

  public void post(final Object payload) {
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      // Observable notifies only while its changed flag is set, and notifyObservers clears it
      // again, so the flag must be set before every notify.
      setChanged();
      notifyObservers(payload);
    } else {
      handler.post(new NotifyRunnable(this, payload));
    }
  }
}
