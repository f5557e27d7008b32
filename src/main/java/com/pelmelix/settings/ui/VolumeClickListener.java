/*
 * Handles taps on the volume tile. It logs the current volume and ringer mode, cycles the ringer
 * mode, and redraws the icon from the updated state.
 */
package com.pelmelix.settings.ui;

import android.view.View;

class VolumeClickListener implements View.OnClickListener
{
   final ToggleFragment fragment;

   VolumeClickListener(ToggleFragment fragment)
   {
      this.fragment = fragment;
   }


   @Override
   public void onClick(View v)
   {
      // The logged values are the ones before cycling, since the cycle happens afterward.
      fragment.logger.logEventWithThreeParams("Toggles",
            "ToggleName",
            "Volume",
            "Volume",
            Integer.toString(fragment.toggleHelper.state.ringVolume),
            "ringer_mode",
            Integer.toString(fragment.toggleHelper.state.ringerMode));

      // Cycling changes the mode only, not the volume figure that the icon thresholds read.
      fragment.toggleHelper.cycleRingerMode();

      fragment.updateVolumeIcon(fragment.toggleHelper.state.ringerMode, fragment.toggleHelper.state.ringVolume);
   }
}
