/*
 * Hosts a two-tab pager whose pages are both login forms, titled "Login" and "Join". onCreateView
 * inflates the tab layout, gives the pager an adapter backed by the child fragment manager, and
 * posts the tab-to-pager binding so it runs after the current UI work.
 */
package com.jalnotro.talk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnotro.talk.R;

public class LoginTabFragment extends Fragment {

    /**
     * Static, so each new view overwrites these references for every instance.
     */
    private static TabLayout mTabLayout;
    private static ViewPager mViewPager;
    /**
     * Page count returned by getCount; changing it changes how many tabs appear, and positions
     * past 1 get a null title.
     */
    public static int int_items = 2;


    public static LoginTabFragment newInstance() {
        Bundle args = new Bundle();
        LoginTabFragment fragment = new LoginTabFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, null);

        mTabLayout = view.findViewById(R.id.slidingTabs);
        mViewPager = view.findViewById(R.id.viewpager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);

        mTabLayout.post(() -> {
            mTabLayout.setupWithViewPager(mViewPager);
        });

        return view;
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a new LoginFragment; the adapter calls this only when it holds
            // no fragment for that position.
            return new LoginFragment();
        }


        @Override
        public int getCount() {
            return int_items;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {

                case 0:
                    return "Login";
                case 1:
                    return "Join";
            }
            return null;
        }
    }
}
