/*
 * Handles taps on the sync tile. It logs the requested state, locks the tile and runs its
 * animation, then toggles sync.
 */
package com.pelmelix.settings.ui;

import android.view.View;

class SyncClickListener implements View.OnClickListener
{
   final ToggleFragment fragment;

   SyncClickListener(ToggleFragment fragment)
   {
      this.fragment = fragment;
   }


   @Override
   public void onClick(View v)
   {
      fragment.logger.logEventWithTwoParams("Toggles",
            "ToggleName",
            "Sync",
            "OnOff",
            Boolean.toString(!fragment.toggleHelper.state.syncEnabled));
      // Stays locked until updateSyncState stops the animation and re-enables the tile.
      fragment.syncHolder.setClickable(false);

      fragment.syncAnim.start();

      fragment.toggleHelper.toggleSync();
   }
}
