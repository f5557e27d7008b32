/*
 * Handles taps on the auto-rotate tile. Writing system settings needs no runtime grant below API
 * 23, but on API 23 and later it needs the user's approval.
 */
package com.pelmelix.settings.ui;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class RotateClickListener implements View.OnClickListener
{
   final ToggleFragment fragment;

   RotateClickListener(ToggleFragment fragment)
   {
      this.fragment = fragment;
   }


   @Override
   public void onClick(View v)
   {
      fragment.logger.logEventWithTwoParams("Toggles",
            "ToggleName",
            "Rotate",
            "OnOff",
            Boolean.toString(!fragment.toggleHelper.state.autoRotateEnabled));

      // Below API 23 it locks the tile, starts the animation and toggles; updateRotateState undoes
      // the first two.
      if (Build.VERSION.SDK_INT < 23)
      {
         fragment.rotateHolder.setClickable(false);
         fragment.rotateAnim.start();
         fragment.toggleHelper.toggleAutoRotate();
      }
      else if (Settings.System.canWrite(fragment.getActivity()) ) {
         fragment.rotateHolder.setClickable(false);
         fragment.rotateAnim.start();

         fragment.toggleHelper.toggleAutoRotate();
      }
      else
      {
         // Ask the user for permission to write system settings
         Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
         // The tile is left clickable and unchanged, because nothing was toggled.
         fragment.getActivity().startActivity(intent);
         // The host is null when the activity does not implement settings.host.SettingsListener.
         if (fragment.host != null)
            fragment.host.onSettingChanged();
      }
   }
}
