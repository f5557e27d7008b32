/*
 * On every broadcast it receives, this asks the NetworkManager singleton to re-read the connection
 * state; the intent's action and extras are not looked at.
 */
package com.pelmelix.apprecslibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmelix.apprecslibrary.network.NetworkManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {
    NetworkManager.getInstance(context).refreshConnectionState(context);
  }
}
