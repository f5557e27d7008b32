/*
 * Counts taps in activity.tapCount to reveal hidden user id details: taps 6 to 10 make them
 * visible, and the 11th hides them again and resets the count to 0, so the cycle starts over.
 */
package com.tallatra.activity;

import android.view.View;

class SettingsSecretTapListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsSecretTapListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tapCount++;
        if (activity.tapCount > 10) {
            activity.tapCount = 0;
            activity.userIdDetails.setVisibility(View.GONE);
        } else if (activity.tapCount > 5) {
            activity.userIdDetails.setVisibility(View.VISIBLE);
        }
    }
}
