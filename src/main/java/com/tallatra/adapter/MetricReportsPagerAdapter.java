/*
 * Supplies five TopResourceUsersFragment pages for a pager. Each page is created on first request
 * with resource_selected 4, no_default_selection true and its own component_selected value, then
 * cached in mFragments so later calls return the same instance. Titles come straight from the
 * titles array with no case change, and the page count is the array's length.
 */
package com.tallatra.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmelix.metricreportslibrary.details.TopResourceUsersFragment;

public class MetricReportsPagerAdapter extends FragmentPagerAdapter {
    String[] mTitles = null;
    /**
     * One cached fragment per page index, 0 to 4.
     */
    private Fragment[] mFragments = new Fragment[5];

    public MetricReportsPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);

        mTitles = titles;

    }

    @Override
    public Fragment getItem(int i) {

        switch (i) {
            case 0:

                if (mFragments[0] == null) {
                    mFragments[0] = new TopResourceUsersFragment();

                    Bundle bundle = new Bundle();
                    // Page 0 passes component_selected 3 and pages 1 to 4 pass 4, 0, 1 and 2, so
                    // the component value is the only argument that differs between pages.
                    bundle.putInt("resource_selected", 4);
                    bundle.putInt("component_selected", 3);
                    bundle.putBoolean("no_default_selection", true);

                    // Arguments are set only when the fragment is created; a cached page keeps the
                    // bundle it was first given.
                    mFragments[0].setArguments(bundle);
                }

                // The return sits outside the null check, so new and cached pages take the same
                // path.
                return mFragments[0];


            case 1:

                if (mFragments[1] == null) {
                    mFragments[1] = new TopResourceUsersFragment();

                    Bundle bundle = new Bundle();
                    bundle.putInt("resource_selected", 4);
                    bundle.putInt("component_selected", 4);
                    bundle.putBoolean("no_default_selection", true);

                    mFragments[1].setArguments(bundle);
                }

                return mFragments[1];

            case 2:

                if (mFragments[2] == null) {
                    mFragments[2] = new TopResourceUsersFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("resource_selected", 4);
                    bundle.putInt("component_selected", 0);
                    bundle.putBoolean("no_default_selection", true);
                    mFragments[2].setArguments(bundle);
                }

                return mFragments[2];
            case 3:

                if (mFragments[3] == null) {
                    mFragments[3] = new TopResourceUsersFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("resource_selected", 4);
                    bundle.putInt("component_selected", 1);
                    bundle.putBoolean("no_default_selection", true);

                    mFragments[3].setArguments(bundle);
                }

                return mFragments[3];

            case 4:

                if (mFragments[4] == null) {
                    mFragments[4] = new TopResourceUsersFragment();

                    Bundle bundle = new Bundle();
                    bundle.putInt("resource_selected", 4);
                    bundle.putInt("component_selected", 2);
                    bundle.putBoolean("no_default_selection", true);

                    mFragments[4].setArguments(bundle);
                }

                return mFragments[4];

        }

        // Positions beyond 4 get null, so mTitles needs at most five entries to match.
        return null;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike the other pager adapters, this one returns titles as given, not upper-cased.
        return mTitles[position];

    }

}
