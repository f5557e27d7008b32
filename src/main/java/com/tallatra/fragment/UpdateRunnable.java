/*
 * Runnable wrapper that refreshes every overview card through the fragment's updateAllCards when
 * run.
 */
package com.tallatra.fragment;

class UpdateRunnable implements Runnable{
    final HomeOverviewFragment owner;
    
    UpdateRunnable(HomeOverviewFragment fragment){
        owner = fragment;
    }
    
    public void run(){
        owner.updateAllCards();
    }
}
