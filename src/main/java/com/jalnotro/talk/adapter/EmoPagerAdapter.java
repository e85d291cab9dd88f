/*
 * Supplies the emoticon panel's ViewPager with its single page, a new PagerItemFragment.
 */
package com.jalnotro.talk.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnotro.talk.fragment.PagerItemFragment;

/**
 * The emoticon panel's pages: one PagerItemFragment grid holding the whole emoticon feed.
 */
public class EmoPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount returns this, so getItem is asked only for position 0 and ignores the position it
     * is given.
     */
    private static final int NUM_PAGES = 1;

    public EmoPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return PagerItemFragment.newInstance();
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
