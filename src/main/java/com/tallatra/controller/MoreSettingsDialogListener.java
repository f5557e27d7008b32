/*
 * Handles the dialog form of the extra settings menu, which has one entry that opens the
 * white-list screen.
 */
package com.tallatra.controller;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class MoreSettingsDialogListener implements DialogInterface.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    MoreSettingsDialogListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only index 0, the first item in the dialog list, does anything; adding items means
        // adding cases here in the same order.
        switch (which) {
            case 0:
                // This event name differs from the "SettingsIgnoreList" event
                // WhiteListMenuListener logs for the same screen.
                controller.analytics.logEvent("MoreSettings");
                activity.startActivity(Intents.createFragmentIntent(activity, "White List"));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                break;
            default:
                break;
        }
    }
}
