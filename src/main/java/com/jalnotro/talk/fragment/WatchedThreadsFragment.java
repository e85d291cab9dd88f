/*
 * Shows a paged, single-column list of watched threads, requesting pages through
 * WatchedThreadsRequestData and gathering them into one ThreadsResponse. initUI wires the views,
 * the scroll listener and pull-to-refresh, then calls loadNewData, which resets to page 1 and
 * calls loadData. The success callback appends the page, counts the gathered threads, saves them
 * as JSON under "WATCHING_ID" when a context exists, and hands off to populateUIWithData. A touch
 * drag that reaches the end of the list asks for the next page while the last page had items;
 * refresh rebuilds the view by detaching and reattaching.
 */
package com.jalnotro.talk.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.WatchedThreadsAdapter;
import com.jalnotro.talk.model.Threads;
import com.jalnotro.talk.request.WatchedThreadsRequestData;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class WatchedThreadsFragment extends Fragment {
    private View mRootView;
    private RecyclerView mRecyclerView;
    private WatchedThreadsRequestData mRequestData;
    private WatchedThreadsAdapter mAdapter;
    /**
     * mData is only the latest page and decides whether paging continues; mWatchedData gathers all
     * pages since the last reset and its list backs the adapter.
     */
    private ThreadsResponse mData, mWatchedData;
    private TextView mNoThreadTextView;
    private CircularProgressView watchingCPV;
    /**
     * page is the next page to request; the other three are refreshed on each scroll for the
     * end-of-list test.
     */
    public int page = 1, childCount, itemCount, firstVisibleItem = 0;
    /**
     * Raised by a touch drag and lowered once the end-of-list test fires, so each drag asks for at
     * most one page.
     */
    public boolean userScrolling = false;
    /**
     * Number of gathered threads after the latest response; it only picks the placeholder's
     * visibility.
     */
    private int mDataSize;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Refilled from the gathered list on each response and serialized to preferences.
     */
    private List<Threads> currentWatchedThreads = new ArrayList<>();

    private void initUI() {

        mRecyclerView = mRootView.findViewById(R.id.watchedThreadRecyclerView);
        mNoThreadTextView = mRootView.findViewById(R.id.noWatchedThreads);
        // A span count of 1 gives a vertical list and the child and position counts used for
        // paging.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRequestData = new WatchedThreadsRequestData(getActivity());
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeForNewThreads);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.yellow, R.color.red);

        watchingCPV = mRootView.findViewById(R.id.watchingCPV);
        watchingCPV.setVisibility(View.VISIBLE);
        watchingCPV.startAnimation();
        // Pull-to-refresh drops the loaded pages and starts again from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadNewData);
        registerForContextMenu(mRecyclerView);
        // The RecyclerView's own size never depends on its items, so notifies need no full
        // relayout.
        mRecyclerView.setHasFixedSize(true);
        // Holds up to 20 off-screen rows before recycling them.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This AbsListView constant shares its value with RecyclerView's dragging state,
                // so it matches a finger starting a drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 5 rows on screen, the first at position 25 and 30 items in total gives
                // 5 + 25 = 30, so page is raised and fetched.
                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the user has scrolled to the end of the list
                if (userScrolling && (childCount + firstVisibleItem == itemCount)) {
                    // Null before the first response; an empty last page means the server has no
                    // more, so no request is made.
                    if (mData != null && mData.getItems().size() > 0) {
                        page = page + 1;
                        loadData();
                    }
                    // Lowered whether or not a page was requested, so another attempt needs a new
                    // drag.
                    userScrolling = false;
                }

            }
        });

        // Requests page 1 as soon as the views are wired.
        loadNewData();

    }

    /**
     * Requests the page held in page; failure replaces the list with a message, success appends
     * the items and redraws.
     */
    private void loadData() {
        mRequestData.getWatchedData(page, new WatchedThreadsRequestData.WatchedThreadsFeedback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onWatchedRequestFailed(Exception e) {
                // Stays null when the connectivity check throws, so the placeholder then has no
                // text.
                String errorMessage = null;
                try {
                    // With a connection the failure is taken as not being logged in; without one,
                    // as a network problem.
                    if (new CommonHelpers().isInternetAvailable())
                        errorMessage = "You need to be logged in to see your Watched Threads";
                    else errorMessage = "Oops! You have a bad connection; Please check your network and try again.";
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                watchingCPV.stopAnimation();
                watchingCPV.setVisibility(View.GONE);
                // Earlier pages on screen are hidden too, so a failed later page swaps the list
                // for the message.
                mRecyclerView.setVisibility(View.GONE);
                mNoThreadTextView.setText(errorMessage);
                mNoThreadTextView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onWatchedRequestReceived(ThreadsResponse response) {
                mData = response;
                // Made on the first response and reused, so each page appends to the list the
                // adapter already holds.
                mWatchedData = mWatchedData != null ? mWatchedData : new ThreadsResponse();
                mWatchedData.threadsList.addAll(mData.getItems());
                mDataSize = mWatchedData.getItems().size();
                currentWatchedThreads.clear();
                // Rebuilt from all gathered threads: after pages of 10 and 4 the stored JSON holds
                // 14.
                currentWatchedThreads.addAll(mWatchedData.getItems());
                String threadsJson = new Gson().toJson(currentWatchedThreads);
                // Skips saving when the fragment is no longer attached to a context.
                if (getContext() != null) {
                    PrefData.writeString(getContext(), "WATCHING_ID", threadsJson);
                }
                // Visibility is set here because populateUIWithData only changes the placeholder's
                // text.
                int viewStatus = mDataSize > 0 ? View.GONE : View.VISIBLE;
                mNoThreadTextView.setVisibility(viewStatus);
                populateUIWithData();
                watchingCPV.stopAnimation();
                watchingCPV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pull-to-refresh and each new view: drops the accumulated threads and restarts at page 1,
     * which makes populateUIWithData build a fresh adapter. The swipe spinner is dismissed at once;
     * the progress view stays until the response arrives.
     */
    private void loadNewData() {
        watchingCPV.setVisibility(View.VISIBLE);
        watchingCPV.startAnimation();
        // mWatchedData is null only before the first response.
        if (mWatchedData != null) {
            mWatchedData.threadsList.clear();
            // The shown adapter holds this list, so it is told before the list is laid out again.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // Set before loadData, which reads page to build its request.
        page = 1;
        loadData();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called only from the success callback, where mWatchedData has already been set, so it is not
     * null-checked here.
     */
    @SuppressLint("SetTextI18n")
    private void populateUIWithData() {
        if (mWatchedData.getItems().size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoThreadTextView.setText("You haven't watched any threads yet.");

        } else {
            // On page 1 the gathered list was just cleared, so it holds only this page; a new
            // adapter wraps that list and later pages reach it through the notify below.
            if (mData.getItems().size() > 0 && page == 1) {
                mAdapter = new WatchedThreadsAdapter(getContext(), mWatchedData.getItems(), false);
                mRecyclerView.setAdapter(mAdapter);
            }

            // Clearing the pool makes every row bind into a newly created view.
            mRecyclerView.getRecycledViewPool().clear();
            // After page 1, mAdapter is still the adapter created for page 1.
            mAdapter.notifyDataSetChanged();

            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes; its new view loads the list again
        // from page 1.
        setRetainInstance(true);


    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_watching, container, false);
        // initUI, and with it the request for page 1, runs for every new view: the retained
        // fragment's fields still point at the old one after a configuration change.
        initUI();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyReceiver receiver = new MyReceiver();
        FragmentActivity activity = getActivity();
        // Throws a NullPointerException when the fragment has no activity.
        Objects.requireNonNull(activity);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    /**
     * Any broadcast it receives reloads the fragment, whatever the intent carries.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            refresh();

        }
    }

    public void refresh() {
        // Detaching and reattaching in one transaction rebuilds the view, so onCreateView runs
        // initUI and page 1 loads again; the commit runs asynchronously.
        getFragmentManager()
                .beginTransaction()
                .detach(WatchedThreadsFragment.this)
                .attach(WatchedThreadsFragment.this)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No adapter exists until a first page with items has arrived.
        if (mAdapter != null) {
            // Runs before the full rebind, so the redrawn rows pick up whatever markReadThreads
            // changed.
            mAdapter.markReadThreads();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }
}
