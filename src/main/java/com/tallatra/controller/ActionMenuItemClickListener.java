/*
 * Handles a click in the app recommendations popup. The home item is consumed with no action. The
 * country filter item is logged and opens the country selection screen with a slide-in transition.
 * Any other item is reported as unhandled.
 */
package com.tallatra.controller;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class ActionMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
   final TallaTraUiController tallaTraUi;
   final AppCompatActivity activity;
   ActionMenuItemClickListener(TallaTraUiController tallaTraUi, AppCompatActivity activity) {
      this.tallaTraUi = tallaTraUi;
      this.activity = activity;
   } 
   public boolean onMenuItemClick(MenuItem item) {
      // Cleared before the switch, whatever item was picked, so the next showAppRecsMenu call is
      // not blocked.
      tallaTraUi.menuShowing = false;
      switch (item.getItemId()) {
      case android.R.id.home:
         return true;
      case R.id.country_filter:
         tallaTraUi.analytics.logEvent("CountryFilter");
         activity.startActivity(Intents.createFragmentIntent(activity, "Select Country"));
         activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
         return true;
      default:
         return false;
      }
   } }
