/*
 * Handles taps on the Bluetooth tile. It logs the requested state, locks the tile and runs its
 * animation, then toggles Bluetooth.
 */
package com.pelmelix.settings.ui;

import android.view.View;

class BluetoothClickListener implements View.OnClickListener
{
   final ToggleFragment fragment;

   BluetoothClickListener(ToggleFragment fragment)
   {
      this.fragment = fragment;
   }


   @Override
   public void onClick(View v)
   {
      fragment.logger.logEventWithTwoParams("Toggles",
            "ToggleName",
            "BlueTooth",
            "OnOff",
            Boolean.toString(!fragment.toggleHelper.state.bluetoothEnabled));
      // The tile stays unclickable until updateBluetoothState stops the animation and sets it
      // clickable again.
      fragment.bluetoothHolder.setClickable(false);

      fragment.bluetoothAnim.start();

      fragment.toggleHelper.toggleBluetooth();
   }
}
