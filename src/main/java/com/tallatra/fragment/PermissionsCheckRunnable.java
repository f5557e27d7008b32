/*
 * Marks the three overview cards as failed and shows their enable buttons. Then, while the
 * permissions popup has not yet been shown, it schedules the fragment's update task.
 */
package com.tallatra.fragment;

import android.preference.PreferenceManager;

import com.pelmelix.truebooster.R;

class PermissionsCheckRunnable implements Runnable{
    final HomeOverviewFragment owner;
    
    PermissionsCheckRunnable(HomeOverviewFragment fragment){
        owner = fragment;
    }
    
    public void run(){
        
        owner.overviewCards.setLoadingText(0, owner.getString(R.string.error));
        owner.overviewCards.setLoadingText(2, owner.getString(R.string.error));
        owner.overviewCards.setLoadingText(1, owner.getString(R.string.error));
        owner.overviewCards.setEnableButtonVisible(0, true);
        owner.overviewCards.setEnableButtonVisible(2, true);
        owner.overviewCards.setEnableButtonVisible(1, true);
        
        // The preference defaults to true, and PermissionsPopupRunnable sets it to false, so this
        // delayed post happens only until that popup has opened once.
        if (PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).getBoolean("showPermissionsPopup", true) == true) {
            owner.uiHandler.postDelayed(owner.updateRunnable, 500);
        }
    }
}
