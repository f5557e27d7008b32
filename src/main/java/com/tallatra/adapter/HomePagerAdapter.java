/*
 * Supplies the home pager's three WelcomeFragment pages. Each page is built on first request,
 * given its own index as the "whichTab" argument, and cached in mFragments so later requests
 * return the same instance. The page count and titles come from the titles array, and the titles
 * are shown upper-cased.
 */
package com.tallatra.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallatra.fragment.WelcomeFragment;

/**
 * Suppresses the lint warning about toUpperCase using the default locale.
 */
@SuppressLint("DefaultLocale")
public class HomePagerAdapter extends FragmentPagerAdapter {
    String[] mTitles = null;
    /**
     * One slot per page; getItem fills a slot only while it is null.
     */
    private Fragment[] mFragments = new Fragment[3];

    public HomePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);

        mTitles = titles;

    }

    @Override
    public Fragment getItem(int i) {

        switch (i) {
            case 0:

                if (mFragments[0] == null) {
                    mFragments[0] = new WelcomeFragment();

                    Bundle frag1Bundle = new Bundle();
                    frag1Bundle.putInt("whichTab", 0);
                    // Arguments are attached before the fragment is returned to the pager.
                    mFragments[0].setArguments(frag1Bundle);
                    return mFragments[0];

                } else {
                    return mFragments[0];

                }

            case 1:

                if (mFragments[1] == null) {
                    mFragments[1] = new WelcomeFragment();

                    Bundle frag1Bundle = new Bundle();
                    frag1Bundle.putInt("whichTab", 1);
                    mFragments[1].setArguments(frag1Bundle);
                    return mFragments[1];

                } else {
                    return mFragments[1];

                }

            case 2:

                if (mFragments[2] == null) {
                    mFragments[2] = new WelcomeFragment();

                    Bundle frag1Bundle = new Bundle();
                    frag1Bundle.putInt("whichTab", 2);
                    mFragments[2].setArguments(frag1Bundle);
                    return mFragments[2];

                } else {
                    return mFragments[2];

                }

        }

        // Any position outside 0 to 2 gets null, while getCount follows mTitles, which therefore
        // needs at most three entries.
        return null;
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
