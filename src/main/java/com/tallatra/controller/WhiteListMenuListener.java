/*
 * Handles item clicks from the settings popup menu, whose only action is opening the white-list
 * screen.
 */
package com.tallatra.controller;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class WhiteListMenuListener implements PopupMenu.OnMenuItemClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;

    WhiteListMenuListener(TallaTraUiController controller, AppCompatActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reset before the switch, so every click clears the flag, even for ids that are not
        // handled.
        controller.menuShowing = false;
        switch (item.getItemId()) {
            // The home id is consumed (true) with no action, keeping it from other handlers.
            case android.R.id.home:
                return true;
            case R.id.white_list_apps:
                // Logs "SettingsIgnoreList", while the dialog version of this choice logs
                // "MoreSettings".
                controller.analytics.logEvent("SettingsIgnoreList");
                activity.startActivity(Intents.createFragmentIntent(activity, "White List"));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                return true;
            default:
                break;
        }
        // Ids not matched above fall through to here and return false, so the click is left for
        // other handlers.
        return false;
    }
}
