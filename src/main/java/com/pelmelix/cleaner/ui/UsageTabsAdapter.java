/*
 * A pager adapter for the usage tabs that creates a DataUsageAppListFragment for index 0 or 1 on
 * the first request and returns that same cached fragment afterwards. Each fragment receives its
 * index under the "whichTab" argument. The page count is the length of the titles array. Titles
 * are shown upper-cased with the default locale, which is the case the DefaultLocale lint
 * suppression covers.
 */
package com.pelmelix.cleaner.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmelix.battery.ui.DataUsageAppListFragment;

@SuppressLint("DefaultLocale") 
public class UsageTabsAdapter extends FragmentPagerAdapter {

	String[] titles = null;
	private Fragment[] fragments = new Fragment[2];
	
	public UsageTabsAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int index) {
		
		Fragment currentFragment = null;
		
		switch (index) {
			case 0:			
				if(fragments[index] == null){
					fragments[index] = new DataUsageAppListFragment();
					Bundle data = new Bundle();
					data.putInt("whichTab", index);
					fragments[index].setArguments(data);
				}				
				currentFragment = fragments[index];
				break;
				
			case 1:
				if(fragments[index] == null){
					fragments[index] = new DataUsageAppListFragment();
					Bundle data = new Bundle();
					data.putInt("whichTab", index);
					fragments[index].setArguments(data);
				}				
				currentFragment = fragments[index];
				break;
		}

		return currentFragment;
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position].toUpperCase();
	}
}
