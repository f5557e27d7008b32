package com.pelmelix.apprecslibrary.e;

/**
 * Callback pair for start and stop notifications; implementers receive both.
 */
public interface StatusListener {
  void onStart2();

  void onStop2();
}
