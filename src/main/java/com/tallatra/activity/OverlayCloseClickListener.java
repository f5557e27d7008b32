/*
 * Close button of the settings overlay: it finishes the overlay and then applies a fade-in and
 * fade-out pair, which must follow finish to affect this exit.
 */
package com.tallatra.activity;

import android.view.View;

import com.pelmelix.truebooster.R;

class OverlayCloseClickListener implements View.OnClickListener {
    final SettingsOverlay overlay;

    OverlayCloseClickListener(SettingsOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.finish();
        overlay.overridePendingTransition(
                R.anim.activity_fade_in,
                R.anim.activity_fade_out);
    }
}
