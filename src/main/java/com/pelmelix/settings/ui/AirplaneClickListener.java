/*
 * Handles taps on the airplane tile: it logs the requested state, asks toggleHelper to switch
 * airplane mode, and only below API 16 marks the change as in progress.
 */
package com.pelmelix.settings.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

class AirplaneClickListener implements View.OnClickListener
{
   final ToggleFragment fragment;

   AirplaneClickListener(ToggleFragment fragment)
   {
      this.fragment = fragment;
   }


   @SuppressLint("NewApi")
   @Override
   public void onClick(View v)
   {
      // Logs the negation of the current state, which is the state the tap asks for.
      fragment.logger.logEventWithTwoParams("Toggles",
            "ToggleName",
            "Airplane",
            "OnOff",
            Boolean.toString(!fragment.toggleHelper.state.airplaneModeOn));

      fragment.toggleHelper.toggleAirplaneMode(fragment.getActivity());

      // This pairs with updateAirplaneState, which stops the animation and re-enables the tile
      // only below API 16.
      if (Build.VERSION.SDK_INT < 16)
      {
         fragment.airplaneHolder.setClickable(false);

         fragment.airplaneAnim.start();
      }
   }
}
