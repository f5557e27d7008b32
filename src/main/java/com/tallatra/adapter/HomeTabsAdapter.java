package com.tallatra.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmelix.metricreportslibrary.details.TopResourceUsersFragment;
import com.tallatra.fragment.HomeOverviewFragment;

/**
 * The home screen's two tabs, created on first request and cached: the overview (0) and the
 * community's view of the apps' resource use (1).
 */
@SuppressLint("DefaultLocale")
public class HomeTabsAdapter extends FragmentPagerAdapter {
    String[] mTitles = null;
    private Fragment[] mFragments = new Fragment[2];

    public HomeTabsAdapter(FragmentManager fm, String[] titles) {
        super(fm);

        mTitles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        if (mFragments[i] == null) {
            mFragments[i] = i == 0 ? new HomeOverviewFragment() : new TopResourceUsersFragment();
        }
        return mFragments[i];
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position].toUpperCase();
    }
}
