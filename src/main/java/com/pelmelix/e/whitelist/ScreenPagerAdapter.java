/*
 * Supplies tutorial pages to a ViewPager. Positions 0 to 2 each lazily create one
 * TutorialInfoFragment, whose FLAG_MESSAGE_SCREEN argument picks which message it shows. The
 * fragment is cached so later calls return the same instance. Page count and titles come from the
 * titles array passed in.
 */
package com.pelmelix.e.whitelist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmelix.boost.ui.TutorialInfoFragment;

/**
 * Silences the lint warning for the toUpperCase call without an explicit Locale in getPageTitle.
 */
@SuppressLint("DefaultLocale")
public class ScreenPagerAdapter extends FragmentPagerAdapter {
    String[] titles = null;
    /**
     * There is one slot per tutorial page; each slot is filled the first time its position is
     * requested.
     */
    private Fragment[] screens = new Fragment[3];

    public ScreenPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (screens[0] == null) {
                    screens[0] = new TutorialInfoFragment();
                    Bundle args = new Bundle();
                    args.putString("FLAG_MESSAGE_SCREEN", "FLAG_MESSAGE_SCREEN_ONE");
                    screens[0].setArguments(args);
                }
                return screens[0];
            case 1:
                if (screens[1] == null) {
                    screens[1] = new TutorialInfoFragment();
                    Bundle args = new Bundle();
                    args.putString("FLAG_MESSAGE_SCREEN", "FLAG_MESSAGE_SCREEN_TWO");
                    screens[1].setArguments(args);
                }
                return screens[1];
            case 2:
                if (screens[2] == null) {
                    screens[2] = new TutorialInfoFragment();
                    Bundle args = new Bundle();
                    args.putString("FLAG_MESSAGE_SCREEN", "FLAG_MESSAGE_SCREEN_THREE");
                    screens[2].setArguments(args);
                }
                return screens[2];
        }
        // Any position outside 0 to 2 returns null, so the page count taken from titles needs to
        // stay at three or fewer.
        return null;
    }

    @Override
    public int getCount() {
        // Throws if titles was passed as null.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-cases using the device's default locale.
        return titles[position].toUpperCase();
    }

}
