/*
 * Feeds a ViewPager from a fixed list of prebuilt fragments, with each position indexing straight
 * into that list.
 */
package com.pelbelor.lawyer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MyPagerAdapter(List<Fragment> fragments, FragmentManager fm, Context context) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Returns the prebuilt instance for the position; the count equals the list size, so positions
     * stay below it.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
