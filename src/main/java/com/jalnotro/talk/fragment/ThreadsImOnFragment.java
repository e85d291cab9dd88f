/*
 * Shows a paged, single-column list of threads, fetched page by page through
 * ThreadsImOnRequestData and gathered into one ThreadsResponse. initUI wires the views, the scroll
 * listener and pull-to-refresh, then calls loadNewData, which resets to page 1 and calls loadData.
 * On success the callback appends the page, saves all threads gathered so far as JSON under
 * "IM_ON_ID", and populateUIWithData either shows the empty-state text or binds the list. A touch
 * drag that reaches the end of the list requests the next page while the last page had items.
 * refresh detaches and reattaches the fragment, which rebuilds the view and reloads from page 1.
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
import com.jalnotro.talk.adapter.ThreadsImOnAdapter;
import com.jalnotro.talk.model.Threads;
import com.jalnotro.talk.request.ThreadsImOnRequestData;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ThreadsImOnFragment extends Fragment {
    private View mRootView;
    private RecyclerView mRecyclerView;
    private ThreadsImOnRequestData mRequestData;
    private ThreadsImOnAdapter mAdapter;
    /**
     * mData holds only the most recent page and decides whether another page is requested;
     * mThreadsImOn collects every page since the last reset, and its list is the one the adapter
     * displays.
     */
    private ThreadsResponse mData, mThreadsImOn;
    private TextView mNoThreadTextView;
    private CircularProgressView threadsImOnCPV;
    /**
     * page is the next page to request, starting at 1; the other three are refreshed on each
     * onScrolled call for the end-of-list check.
     */
    public int page = 1, childCount, itemCount, firstVisibleItem = 0;
    /**
     * Set when a touch drag starts and cleared after the end-of-list check fires, so one drag
     * loads at most one more page.
     */
    public boolean userScrolling = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Working copy of the gathered threads, refilled on each response before it is serialized to
     * preferences.
     */
    private List<Threads> currentImOnThreads = new ArrayList<>();
    public MyReceiver receiver;

    private void initUI() {
        mRecyclerView = mRootView.findViewById(R.id.threadsImOnRecyclerView);
        mNoThreadTextView = mRootView.findViewById(R.id.threadsImOnPlaceholder);

        // A span count of 1 makes a plain vertical list; the manager also supplies the counts and
        // positions the scroll listener reads.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRequestData = new ThreadsImOnRequestData(getActivity());
        registerForContextMenu(mRecyclerView);
        threadsImOnCPV = mRootView.findViewById(R.id.threadsImOnCPV);
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeForNewThreads);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.yellow, R.color.red);
        // Pull-to-refresh throws away the loaded pages and starts again from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadNewData);
        threadsImOnCPV.startAnimation();
        threadsImOnCPV.setVisibility(View.VISIBLE);
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip a
        // full relayout on each notify.
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows ready before they are handed to the recycled pool.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView constant has the same value as RecyclerView's dragging state, so
                // this matches a finger starting a drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 6 rows on screen, the first at position 14 and 20 items in the
                // adapter, 6 + 14 = 20 and the next page is requested.
                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the user has scrolled to the end of the list
                if (userScrolling && (childCount + firstVisibleItem == itemCount)) {
                    // mData is null until the first response arrives; an empty last page marks the
                    // end, so further scrolling requests nothing.
                    if (mData != null && mData.getItems().size() > 0) {
                        page = page + 1;
                        loadData();
                    }
                    // Cleared even when no page was requested, so the next attempt needs a fresh
                    // drag.
                    userScrolling = false;
                }

            }
        });


        // Requests page 1 as soon as the views are wired.
        loadNewData();
    }

    /**
     * Requests the page held in page; the failure callback puts a message in place of the list,
     * the success callback appends the items and redraws.
     */
    private void loadData() {
        mRequestData.getThreadsImOnData(page, new ThreadsImOnRequestData.ThreadsImOnFeedback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onThreadsImOnRequestFailed(Exception e) {
                // Stays null if the connectivity check throws, so the placeholder then gets no
                // message.
                String errorMessage = null;
                try {
                    // With a working connection the failure is put down to the user not being
                    // logged in; without one, to the network.
                    if (new CommonHelpers().isInternetAvailable())
                        errorMessage = "You need to be logged in to view Threads I'm On";
                    else
                        errorMessage = "Oops! You have a bad connection; Please check your network and try again.";

                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                threadsImOnCPV.stopAnimation();
                threadsImOnCPV.setVisibility(View.GONE);
                // The list is hidden even if earlier pages were on screen, so a failed later page
                // replaces them with the message.
                mRecyclerView.setVisibility(View.GONE);
                mNoThreadTextView.setText(errorMessage);
                mNoThreadTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onThreadsImOnRequestReceived(ThreadsResponse response) {
                mData = response;
                // Created on the first response and kept afterwards, so later pages append to the
                // same list the adapter was given.
                mThreadsImOn = mThreadsImOn != null ? mThreadsImOn : new ThreadsResponse();
                mThreadsImOn.threadsList.addAll(mData.getItems());
                // Rebuilt from the whole gathered list, so the stored JSON covers every page so
                // far: after two pages of 10 it holds 20 threads.
                currentImOnThreads.clear();
                currentImOnThreads.addAll(mThreadsImOn.getItems());
                String threadsJson = new Gson().toJson(currentImOnThreads);
                // Each response overwrites the value stored under this key.
                PrefData.writeString(getContext(), "IM_ON_ID", threadsJson);
                populateUIWithData();
                // The placeholder is hidden as soon as any thread has been gathered and shown
                // otherwise.
                int viewStatus = mThreadsImOn.getItems().size() > 0 ? View.GONE : View.VISIBLE;
                mNoThreadTextView.setVisibility(viewStatus);

                threadsImOnCPV.stopAnimation();
                threadsImOnCPV.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Pull-to-refresh and each new view: drops the accumulated threads and restarts at page 1,
     * which makes populateUIWithData build a fresh adapter. The swipe spinner is dismissed at once;
     * the progress view stays until the response arrives.
     */
    private void loadNewData() {
        threadsImOnCPV.startAnimation();
        threadsImOnCPV.setVisibility(View.VISIBLE);
        // mThreadsImOn is null only before the first response.
        if (mThreadsImOn != null) {
            mThreadsImOn.threadsList.clear();
            // The shown adapter holds this list, so it is told before the list is laid out again.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // Must be set before loadData, which reads page to build the request.
        page = 1;
        loadData();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Chooses between the empty-state text and the list; it is called only from the success
     * callback, after mThreadsImOn is set.
     */
    @SuppressLint("SetTextI18n")
    private void populateUIWithData() {
        if (mThreadsImOn != null) {
            if (mThreadsImOn.getItems().size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                // Only the text is set here; the success callback sets the placeholder's
                // visibility.
                mNoThreadTextView.setText("You haven't started any threads yet.");

            } else {


                // A new adapter is made only for page 1; it wraps mThreadsImOn's own list, so
                // pages appended later show up through the notify below.
                if (mThreadsImOn.getItems().size() > 0 && page == 1) {
                    mAdapter = new ThreadsImOnAdapter(getActivity(), mThreadsImOn.getItems(), false);
                    mRecyclerView.setAdapter(mAdapter);
                }


                // Clearing the pool makes every row bind into a newly created view instead of a
                // reused one.
                mRecyclerView.getRecycledViewPool().clear();
                // On pages after the first, mAdapter is still the one created for page 1.
                mAdapter.notifyDataSetChanged();

                mRecyclerView.setVisibility(View.VISIBLE);
            }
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
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_threads_im_on, container, false);
        // initUI, and with it the request for page 1, runs for every new view: the retained
        // fragment's fields still point at the old one after a configuration change.
        initUI();
        // This bundle is built but never used
        Bundle params = new Bundle();
        params.putString("", "");
        params.putString("", "");

        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        // Throws a NullPointerException when the fragment has no activity.
        Objects.requireNonNull(activity);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after a non-empty first page; until then there is nothing to
        // redraw.
        if (mAdapter != null) {
            // markReadThreads runs before the full rebind, so the redrawn rows pick up whatever it
            // changed.
            mAdapter.markReadThreads();
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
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
        // Detaching and reattaching in one transaction destroys and rebuilds the view, so
        // onCreateView runs initUI again and the list reloads from page 1; the commit runs
        // asynchronously.
        getFragmentManager()
                .beginTransaction()
                .detach(ThreadsImOnFragment.this)
                .attach(ThreadsImOnFragment.this)
                .commit();
    }
}
