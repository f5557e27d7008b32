/*
 * Handles taps on the GPS tile by opening the location settings screen; the setting itself is not
 * changed here.
 */
package com.pelmelix.settings.ui;

import android.view.View;

class GpsClickListener implements View.OnClickListener
{
   final ToggleFragment fragment;

   GpsClickListener(ToggleFragment fragment)
   {
      this.fragment = fragment;
   }


   @Override
   public void onClick(View v)
   {
      // Logs the negation of the current state, though the user makes the change on the settings
      // screen.
      fragment.logger.logEventWithTwoParams("Toggles",
            "ToggleName",
            "GPS",
            "OnOff",
            Boolean.toString(!fragment.toggleHelper.state.gpsEnabled));

      fragment.toggleHelper.openLocationSettings(fragment.getActivity());
   }
}
