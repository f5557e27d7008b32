/*
 * Handles item clicks from the home popup menu, offering the same four destinations as
 * HomeDialogListener but picked by menu item id.
 */
package com.tallatra.controller;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class HomeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    HomeMenuItemListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Cleared before the switch, so the flag is reset for every item, including ids this
        // handler does not recognize.
        controller.menuShowing = false;
        switch (item.getItemId()) {
            // The home id is consumed with no action, so no other handler sees it.
            case android.R.id.home:
                return true;

            case R.id.settings:
                controller.analytics.logEvent("HomeSettings");

                activity.startActivity(Intents.createSettingsIntent(activity));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                // Returning true marks the click as handled.
                return true;

            case R.id.toggles:
                controller.analytics.logEvent("HomePowerToggles");

                activity.startActivity(Intents.createFragmentIntent(activity, "Toggles"));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                return true;

            case R.id.about:
                controller.analytics.logEvent("HomeAbout");
                activity.startActivity(Intents.createAboutIntent(activity));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                return true;

            case R.id.rate:
                // Logs the same event name as the dialog version, so both menu forms feed the same
                // analytics counter.
                controller.analytics.logEvent("HomeRate");
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_url)));
                activity.startActivity(rateIntent);
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                return true;

            default:
                // Unknown ids return false, leaving the click to any other handler.
                return false;
        }
    }
}
