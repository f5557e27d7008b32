/*
 * Supplies the pages of a tabbed pager, each an AppRecsListFragment told its tab index through a
 * "whichTab" argument. Up to four fragments are created lazily on first request and kept in an
 * array, so later calls for the same position return the same instance. The page count and titles
 * come from the titles array given to the constructor.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmelix.apprecslibrary.ui.AppRecsListFragment;

/**
 * Suppresses the lint warning for calling toUpperCase without a locale in getPageTitle; titles are
 * upper-cased in the device's default locale.
 */
@SuppressLint("DefaultLocale") 
public class AppRecsTabsAdapter extends FragmentPagerAdapter {

    private Fragment tabFragments[] = new Fragment[4];	
	String tabTitles[] = null;
	
    public AppRecsTabsAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);        
        this.tabTitles = tabTitles; 
    }

    // Each tab's list fragment is created once and reused
    @Override
    public Fragment getItem(int position) {

    	Fragment toReturn = null;
    	
        // Only positions 0 to 3 have a case; any other position returns null.
        switch (position) {
            case 0:
                if(tabFragments[0] == null) {
                	tabFragments[0] = new AppRecsListFragment();
                	Bundle args = new Bundle();
                	args.putInt("whichTab", 0);
                	tabFragments[0].setArguments(args);
                }
            	toReturn = tabFragments[0]; 
                break;
                
            case 1:
                if(tabFragments[1] == null) {
                	tabFragments[1] = new AppRecsListFragment();
                	Bundle args = new Bundle();
                	args.putInt("whichTab", 1);
                	tabFragments[1].setArguments(args);
                }
            	toReturn = tabFragments[1];
                break;

            case 2:
                if(tabFragments[2] == null) {
                	tabFragments[2] = new AppRecsListFragment();
                	Bundle args = new Bundle();
                	args.putInt("whichTab", 2);
                	tabFragments[2].setArguments(args);
                }
            	toReturn = tabFragments[2];
                break;
                
            case 3:
                if(tabFragments[3] == null) {
                	tabFragments[3] = new AppRecsListFragment();
                	Bundle args = new Bundle();
                	args.putInt("whichTab", 3);
                	tabFragments[3].setArguments(args);
                }
            	toReturn = tabFragments[3];
                break;
        }

        return toReturn;
    }

    @Override
    public int getCount() {
        // The count is the length of the titles array, independent of the four fragment slots.
        return tabTitles.length;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles[position].toUpperCase();
    }
}
