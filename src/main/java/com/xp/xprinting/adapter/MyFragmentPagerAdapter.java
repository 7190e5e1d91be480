/*
 * Feeds a view pager pages from a list of fragments, with tab titles taken by index from a
 * parallel list. Both lists are held by reference, not copied.
 */
package com.xp.xprinting.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the fragments it is given, one title each.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must hold a title for every index of fragmentList, or getPageTitle throws at the missing
     * positions.
     */
    private ArrayList<String> tabTitle;
    private ArrayList<Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<String> tabTitle, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.tabTitle = tabTitle;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone, so extra titles are never read.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position);
    }
}
