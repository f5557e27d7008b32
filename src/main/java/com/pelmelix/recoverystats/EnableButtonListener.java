/*
 * Click listener that passes a click on to the owning panel's enable listener and does nothing
 * while none is set; it reads the field on each click.
 */
package com.pelmelix.recoverystats;

import android.view.View;

class EnableButtonListener implements View.OnClickListener {

    final RecoveryStatsPanel owner;

    EnableButtonListener(RecoveryStatsPanel sender) {
        owner = sender;
    }

    @Override
    public void onClick(View v) {
        if (owner.enableListener != null)
            owner.enableListener.onEnableClick();
    }
}
