/*
 * Backs a ViewPager with two parallel lists, fragments and titles, indexed by the same page
 * position; addFragment appends to both, so they always stay the same length.
 */
package com.garrotor.amreader.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override public CharSequence getPageTitle(int position) {
        // Pads each title with three spaces on both sides, so "News" becomes "   News   ".
        return "   " + titles.get(position) + "   ";
    }
}
