/*
 * Supplies a ViewPager with four tabs, each a new thread-list or topic-list fragment chosen by
 * position, along with their titles. The page count comes from the fragment list passed in, which
 * is used only for its size. FragmentPagerAdapter returns a fragment it already holds under its
 * tag instead of calling getItem. So instantiateItem records each page's tag, and getFragment uses
 * it to find the live instance through the FragmentManager.
 */
package com.jalnotro.talk.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnotro.talk.fragment.ActiveThreadsFragment;
import com.jalnotro.talk.fragment.ThreadsImOnFragment;
import com.jalnotro.talk.fragment.TopicListFragment;
import com.jalnotro.talk.fragment.WatchedThreadsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Positions of the four tabs, used as case labels in getItem and getPageTitle; any position
     * from 4 up gets null from both.
     */
    public final int ACTIVE_TAB_ID = 0;
    public final int WATCHED_TAB_ID = 1;
    public final int THREADS_IM_ON_TAB_ID = 2;
    public final int TOPICS_LIST_TAB_ID = 3;
    private ArrayList<Fragment> mFragments;

    private FragmentManager mFragmentManager;
    /**
     * Maps each position to the FragmentManager tag of the fragment last instantiated there; only
     * instantiateItem fills it.
     */
    private Map<Integer, String> mFragmentTags;

    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);

        mFragmentManager = fm;
        mFragmentTags = new HashMap<Integer, String>();
        this.mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public Fragment getFragment(int position) {
        // Null until that position has been instantiated. A recorded tag whose fragment the
        // manager no longer holds also gives null.
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager holds no fragment for this position, so each call builds a
        // fresh instance.
        switch(position){
            case ACTIVE_TAB_ID:
                return new ActiveThreadsFragment();
            case WATCHED_TAB_ID:
                return new WatchedThreadsFragment();
            case THREADS_IM_ON_TAB_ID:
                return new ThreadsImOnFragment();
            case TOPICS_LIST_TAB_ID:
                return new TopicListFragment();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case ACTIVE_TAB_ID:
                return "Active";
            case WATCHED_TAB_ID:
                return "Watching";
            case THREADS_IM_ON_TAB_ID:
                return "I'm On";
            case TOPICS_LIST_TAB_ID:
                return "Topics";
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The result is either a new fragment from getItem or the one the manager already held,
        // and in both cases it already carries the tag the adapter gave it.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }


}
