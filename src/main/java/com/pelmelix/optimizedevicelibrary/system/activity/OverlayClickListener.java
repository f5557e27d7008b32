package com.pelmelix.optimizedevicelibrary.system.activity;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.R;

/**
 * Closes the overlay on any tap, with the fade pair used by the other screens of this library.
 */
class OverlayClickListener implements View.OnClickListener {
    final SettingsOverlay overlay;

    OverlayClickListener(SettingsOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.finish();
        overlay.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
    }
}
