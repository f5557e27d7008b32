/*
 * Dismisses the help overlay of the tab holder and stores that choice, so update() keeps the
 * overlay hidden afterwards.
 */
package com.pelmelix.apprecslibrary.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class HelpDismissListener implements View.OnClickListener {

    final AppRecsTabHolderFragment fragment;

    HelpDismissListener(AppRecsTabHolderFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View v) {
        fragment.helpOverlay.setVisibility(View.GONE);
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SHARED_PREF_APP_RECS_HELP", true);
        // commit writes synchronously, so the flag is already true when the 801 event below makes
        // observers read it again.
        editor.commit();
        fragment.appRecommender.notifyOnMainThread(Integer.valueOf(801));
    }
}
