/*
 * Shows the active thread feed in a one-column list with pull-to-refresh, and caches each fetched
 * feed as JSON in preferences. onCreateView inflates the layout and calls initUI, which wires the
 * list and swipe gesture and starts loadData. A successful response rebuilds the thread list and
 * installs a new adapter, while a failure shows a toast. While resumed, a local "TAG_REFRESH"
 * broadcast detaches and reattaches the fragment, so the view is rebuilt and the feed fetched
 * again.
 */
package com.jalnotro.talk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.ActiveThreadsAdapter;
import com.jalnotro.talk.dataaccess.ThreadFeedDataFactory;
import com.jalnotro.talk.model.Threads;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ActiveThreadsFragment extends Fragment {

    private View mRootView;
    private RecyclerView mRecyclerView;
    private ActiveThreadsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyReceiver receiver;

    /**
     * Rebuilt from scratch on each successful response, so it never carries items from an earlier
     * fetch; it is the list handed to each new adapter.
     */
    private List<Threads> currentActiveThreads;

    /**
     * Last successful response; null until one arrives, and onResume treats a non-null value as a
     * sign that a list is shown.
     */
    private ThreadsResponse mData;

    private void initUI() {

        mRecyclerView = mRootView.findViewById(R.id.threadRecyclerView);
        // A grid with span count 1 lays items out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);



        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeForNewThreads);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.yellow, R.color.red);

        // Long presses on list items open the menu built in onCreateContextMenu.
        registerForContextMenu(mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadNewData();
        });

        loadData();
    }



    private void loadData()
    {
        ThreadFeedDataFactory currentFeed = new ThreadFeedDataFactory(getActivity());
        currentFeed.getActiveThreadFeed(new ThreadFeedDataFactory.ThreadFeedDataFactoryCallback() {
            @Override
            public void onThreadDataReceived(ThreadsResponse response) {
                currentActiveThreads = new ArrayList<>();
                mData = response;

                // Copies items by index; an empty response yields an empty list and adapter rather
                // than keeping the old rows.
                for (int i=0; i<mData.getItems().size();i++){
                    currentActiveThreads.add(mData.getItem(i));
                }

                Gson gson = new Gson();
                String activeThreads = gson.toJson(currentActiveThreads);

                // The cache write is skipped when no preferences object is returned, but the list
                // is still shown.
                if (PrefData.getPreferences(getActivity()) != null) {
                    PrefData.writeString(getActivity(), "ACTIVE_ID", activeThreads);
                }


                populateUIWithData();
            }

            @Override
            public void onThreadDataFailed(Exception e) {
                // Default text; it is replaced only when the network check returns false, so if
                // the check throws, the generic message stays.
                String message = "Oops! Something went wrong there, please try again";

                try {
                    CommonHelpers networkCheck = new CommonHelpers();
                    boolean networkAvailable = networkCheck.isInternetAvailable();
                    if(networkAvailable == false) {
                        message = "Oops! You have a bad connection; Please check your network and try again.";
                    }
                } catch (
                        InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }


                // getContext returns null once the fragment is detached, which can happen before
                // this callback arrives; the toast is then dropped.
                Context context = getContext();
                if(context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }

            }
        });
    }


    private void loadNewData(){

        // A zero-delay post on a Handler bound to the calling thread's looper runs the reload on
        // the next loop pass.
        new Handler().postDelayed(() -> {
            loadData();
            if (mAdapter != null) {
                // Notifies whatever adapter exists at this moment; a successful load replaces it
                // with a fresh adapter.
                mAdapter.notifyDataSetChanged();
            }
            // The spinner is cleared right after the request is issued, not when its callback
            // arrives.
            mSwipeRefreshLayout.setRefreshing(false);
                },0);

    }

    public static ActiveThreadsFragment newInstance() {
        return new ActiveThreadsFragment();
    }

    private void populateUIWithData()
    {
        mAdapter = new ActiveThreadsAdapter(getActivity(), currentActiveThreads, false);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_thread, container, false);

        // The UI is built and data loaded for every new view, also when it is restored from saved
        // state.
        initUI();

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Throws NullPointerException if the fragment is not attached to an activity.
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        activity.getMenuInflater().inflate(R.menu.thread_options, menu);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so each receiver instance is removed before the
        // next one is created.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new MyReceiver();
        // Only local broadcasts with action "TAG_REFRESH" reach this fragment, and only between
        // onResume and onPause.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).registerReceiver(receiver, new IntentFilter("TAG_REFRESH"));

        // Mark Read threads against the adapter
        if (mData != null && mAdapter != null) {
            // Runs only after a successful load has created both the data and the adapter, so read
            // markers are updated on returning to the screen.
            mAdapter.markReadThreads();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refresh(){
        // Detaching and reattaching destroys and recreates the view, so onCreateView runs initUI
        // and loadData again.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        Log.i("Refresh", "YES");
    }
}
