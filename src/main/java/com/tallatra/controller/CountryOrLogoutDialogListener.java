/*
 * Handles the two-item dialog that offers country selection or logout, opening the country picker
 * screen or signing the user out and closing the activity.
 */
package com.tallatra.controller;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;
import com.parse.ParseUser;

class CountryOrLogoutDialogListener implements DialogInterface.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    CountryOrLogoutDialogListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position of the tapped item in the dialog's list, so 0 and 1 must stay in
        // the same order as the items shown; any other value does nothing.
        switch (which) {
            case 0:
                controller.analytics.logEvent("CountryFilter");
                activity.startActivity(Intents.createFragmentIntent(activity, "Select Country"));
                // Slide-in animation for a screen being opened on top of this one.
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                break;
            case 1:
                controller.analytics.logEvent("Logout");
                ParseUser user = ParseUser.getCurrentUser();
                // getCurrentUser returns null when nobody is signed in, so logOut only runs for a
                // signed-in user, while the activity is finished in both cases.
                if (user != null) {
                    ParseUser.logOut();
                }
                activity.finish();
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
            default:
                break;
        }
    }
}
