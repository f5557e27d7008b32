/*
 * Handles the home menu in its dialog form, used where no popup menu is available, logging one
 * analytics event per choice and then opening the chosen screen.
 */
package com.tallatra.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class HomeDialogListener implements DialogInterface.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    HomeDialogListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position in the dialog's list, so 0 = toggles, 1 = settings,
        // 2 = about and 3 = rate must match the order of the items shown; any other index does
        // nothing.
        switch (which) {
            case 0:
                // These event names are the same ones HomeMenuItemListener logs, so analytics
                // counts a choice the same way whether it came from the dialog or the popup.
                controller.analytics.logEvent("HomePowerToggles");

                activity.startActivity(Intents.createFragmentIntent(activity, "Toggles"));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                break;
            case 1:
                controller.analytics.logEvent("HomeSettings");

                activity.startActivity(Intents.createSettingsIntent(activity));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                break;
            case 2:
                controller.analytics.logEvent("HomeAbout");
                activity.startActivity(Intents.createAboutIntent(activity));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                break;
            case 3:
                controller.analytics.logEvent("HomeRate");
                // market_url is read from resources and opened with ACTION_VIEW, so whichever
                // installed app handles that URI shows the rating page.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_url)));
                activity.startActivity(rateIntent);
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                break;
            default:
                break;
        }
    }
}
