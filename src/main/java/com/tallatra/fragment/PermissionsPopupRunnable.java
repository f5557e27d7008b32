/*
 * Opens the permissions popup once. It first records in preferences that the popup was shown, then
 * starts the no-action-bar holder with permission extras and a fade transition.
 */
package com.tallatra.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class PermissionsPopupRunnable implements Runnable{
    final HomeOverviewFragment owner;
    
    PermissionsPopupRunnable(HomeOverviewFragment fragment){
        owner = fragment;
    }
    
    public void run(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.getActivity());
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("showPermissionsPopup", false);
        // commit writes synchronously, so the flag is stored before the popup opens, and
        // PermissionsCheckRunnable stops scheduling on its next run.
        e.commit();
        Bundle extra = new Bundle();
        extra.putBoolean("PERMISSION_GET_ALL_SDK", true);
        // Unlike the request sent from AppManagerFragment, this popup asks for a background that
        // is not transparent.
        extra.putBoolean("BACKGROUND_TRANSPARENT", false);
        owner.startActivity(Intents.createFragmentNoActionBarWithExtrasIntent(owner.getActivity(), "Permissions Popup",
                extra));
        owner.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out); // fade in
    }
}
