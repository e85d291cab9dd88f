/*
 * Builds a tab screen of thread lists with an ad area. onCreateView inflates the layout, fills a
 * TabFragmentAdapter with four child fragments, attaches it to the ViewPager, links the TabLayout
 * to the pager and registers this class as the page change listener. onPageSelected casts adapter
 * pages back to their concrete types to call refresh on them, so the order of the fragments list
 * fixes which type sits at each position. onResume shows or hides the ad container according to
 * AdManager, using the adView and adContainer found in onCreateView.
 */
package com.jalnotro.talk.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.TabFragmentAdapter;
import com.jalnotro.talk.control.AdManager;
import com.jalnotro.talk.control.AdType;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TabFragment extends Fragment implements ViewPager.OnPageChangeListener{
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Equals the number of fragments added in onCreateView; used as the offscreen limit, it keeps
     * all four pages loaded next to whichever is selected.
     */
    public static int int_items = 4 ;
    private TabFragmentAdapter mAdapter;
    private FrameLayout adView;
    private LinearLayout adContainer;

    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Example: a 1080 px wide screen at density 2.75 gives 392.7, truncated to 392 dp.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Screen width in dp, used as the adaptive banner width
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(),adWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, null);
        mTabLayout = view.findViewById(R.id.slidingTabs);
        mViewPager = view.findViewById(R.id.viewpager);

        mViewPager.setOffscreenPageLimit(int_items);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ActiveThreadsFragment());
        fragments.add(new WatchedThreadsFragment());
        fragments.add(new ThreadsImOnFragment());
        fragments.add(new TopicListFragment());

        mAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments);

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Posted so setupWithViewPager runs later from the message queue, after this method has
        // returned and the adapter is already set.
        mTabLayout.post(() -> mTabLayout.setupWithViewPager(mViewPager));
        // The indicator height is given in pixels.
        mTabLayout.setSelectedTabIndicatorHeight(14);
        adContainer = view.findViewById(R.id.adContainer);
        adView = view.findViewById(R.id.adView);
        initUI();

        return view;
    }


    private void initUI() {
        // Selecting a tab moves the pager to the same index; unselecting or reselecting a tab does
        // nothing.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 refreshes both the active and watched lists, 1 only the watched list, 2 its
        // own list, and 3, the topic list, nothing. Each cast relies on the fragment order in
        // onCreateView, and a different order would make these casts throw ClassCastException.
        switch (position) {
            case 0: {
                ((ActiveThreadsFragment) mAdapter.getFragment(position)).refresh();
                ((WatchedThreadsFragment) mAdapter.getFragment(1)).refresh();
                break;
            }
            case 1: {
                ((WatchedThreadsFragment) mAdapter.getFragment(position)).refresh();
                break;
            }
            case 2:
                ((ThreadsImOnFragment) mAdapter.getFragment(position)).refresh();
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requested again on every resume; a loaded banner replaces the one before. The container
        // is hidden when ads are off or when the load fails.
        if (AdManager.shouldShowAds()) {
            AdManager.initSingleAd(AdType.MAIN_PAGE, requireContext(), (success, banner) -> {
                if (success) {
                    adView.removeAllViews();
                    adView.addView(banner);
                    adContainer.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

}
